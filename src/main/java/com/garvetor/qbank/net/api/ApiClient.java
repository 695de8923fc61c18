/*
 * Turns typed request objects into encrypted POSTs and decodes the replies into BaseResponse
 * objects, using Retrofit stubs over one OkHttp configuration. A request is flattened to JSON,
 * merged with device parameters and a transcode, URL-encoded, Triple-DES encrypted and posted as
 * the payload field. The reply's code, message and server time are copied out. On success its data
 * is decrypted with the same key and parsed into the requested class. The logging and gzip stubs
 * differ only in the interceptors on their clients; the raw stub has neither and fetches any full
 * URL.
 */
package com.garvetor.qbank.net.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvetor.qbank.UApplication;
import com.garvetor.qbank.net.DeviceInfo;
import com.garvetor.qbank.net.crypto.CryptoKey;
import com.garvetor.qbank.net.crypto.DataDecryptor;
import com.garvetor.qbank.net.crypto.TripleDesCipher;
import com.garvetor.qbank.net.interceptor.GzipRequestInterceptor;
import com.garvetor.qbank.net.model.ServerResponse;
import com.garvetor.qbank.net.model.request.BaseRequest;
import com.garvetor.qbank.net.model.response.BaseResponse;
import com.garvetor.qbank.util.Logger;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /** 服务器地址：系统属性 qbank.api.url 可指向其它服务器（如本机的替身） */
    public static final String BASE_URL = System.getProperty("qbank.api.url", "https://api.server.example/galaxy_appserver/app/");

    private ServerApi loggingApi;
    private ServerApi gzipApi;
    private RawApi rawApi;

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, so the single
     * client is built lazily and without explicit locking.
     */
    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    private ApiClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // These 30-second connect and read timeouts reach all three clients, because the logging
        // and gzip clients are derived from this one through newBuilder.
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();

        rawApi = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build()
                .create(RawApi.class);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // newBuilder copies the settings into a new client, so adding the interceptor here leaves
        // the raw client without logging.
        OkHttpClient loggingClient = client.newBuilder()
                .addInterceptor(loggingInterceptor)
                .build();
        loggingApi = new Retrofit.Builder()
                .client(loggingClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build()
                .create(ServerApi.class);

        GzipRequestInterceptor gzipInterceptor = new GzipRequestInterceptor();
        // Built from loggingClient, so logging runs before gzip and logs the request as it was
        // before compression.
        OkHttpClient gzipClient = loggingClient.newBuilder()
                .addInterceptor(gzipInterceptor)
                .build();
        gzipApi = new Retrofit.Builder()
                .client(gzipClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build()
                .create(ServerApi.class);
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 发送一个请求；responseType 为 null 时只返回响应码与消息
     */
    @SuppressWarnings("unchecked")
    public <R> Observable<R> request(String transcode, String path, BaseRequest request, Class<?> responseType) {
        // The double cast lets callers choose R freely, so R must be BaseResponse of responseType
        // or a ClassCastException appears where the value is used.
        return (Observable<R>) (Observable<?>) requestLogged(transcode, path, request, responseType);
    }

    public <T> Observable<BaseResponse<T>> requestLogged(String transcode, String path, BaseRequest request, Class<T> responseType) {
        return doRequest(loggingApi, transcode, path, request, responseType);
    }

    public <T> Observable<BaseResponse<T>> requestGzipped(String transcode, String path, BaseRequest request, Class<T> responseType) {
        return doRequest(gzipApi, transcode, path, request, responseType);
    }

    public <T> Observable<BaseResponse<T>> doRequest(ServerApi api, String transcode, String path, BaseRequest request, final Class<T> clazz) {
        JSONObject params = buildParams(transcode, request);
        JSONObject encParams = encodeNested(params);

        // The key is read once and captured by the map function below, so the reply is decrypted
        // with the same key that encrypted this request.
        final CryptoKey cryptoKey = TripleDesCipher.getKey();
        String encryptedParams = "";
        // If encryption throws, the stack trace is printed and the request is still sent with an
        // empty payload.
        try {
            encryptedParams = TripleDesCipher.encrypt(encParams.toJSONString(), cryptoKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs the parameters before URL encoding and encryption.
        Logger.error("request: " + params);
        JSONObject bodyFields = new JSONObject();
        bodyFields.put("payload", encryptedParams);
        bodyFields.put("ver_sdk", "1.0");
        // path fills the {path}.htm template; the body carries only the encrypted payload and the
        // SDK version field.
        return api.postPayload(path, bodyFields)
                .map(new Function<ServerResponse, BaseResponse<T>>() {
                    @Override
                    public BaseResponse<T> apply(@NonNull ServerResponse serverResponse) throws Exception {
                        if (serverResponse == null) {
                            return null;
                        }
                        BaseResponse<T> response = new BaseResponse<>();
                        response.code = serverResponse.retCode;
                        response.msg = serverResponse.retMsg;
                        response.serverTime = serverResponse.serverTime;
                        Logger.error((clazz != null ? clazz.getSimpleName() : "") + " : \n" + "code: " + response.code
                                + "\ntime: " + response.serverTime + "\nmsg: " + response.msg);

                        // Data is decrypted only for a successful reply that has data; otherwise
                        // response.data is left as BaseResponse sets it.
                        if (serverResponse.isSuccess() && serverResponse.data != null) {
                            String dataStr = DataDecryptor.decrypt(serverResponse.data, cryptoKey);
                            Logger.error("data: " + dataStr);
                            // With a null class the data is still decrypted and logged, but it is
                            // not parsed.
                            if (dataStr != null && clazz != null) {
                                response.data = JSON.parseObject(dataStr, clazz);
                            }
                        }

                        return response;
                    }
                });
    }

    private JSONObject buildParams(String transcode, BaseRequest requestBody) {
        JSONObject params;
        if (requestBody != null) {
            // A serialize-then-parse round trip turns the request bean into a mutable JSONObject.
            params = JSON.parseObject(JSON.toJSONString(requestBody));
        } else {
            params = new JSONObject();
        }
        // putAll runs after the request fields, so a device parameter with the same name
        // overwrites the request's value, and transcode, written last, overwrites both.
        params.putAll(DeviceInfo.getInstance(UApplication.getInstance()).toParams());
        params.put("transcode", transcode);
        return params;
    }

    // URL-encodes every string value, recursing into nested objects
    private JSONObject encodeNested(JSONObject params) {
        // Builds a new object and leaves the input unchanged; non-string values, including arrays,
        // are copied as they are. URLEncoder.encode without a charset uses the platform default,
        // e.g. "a b&c" becomes "a+b%26c".
        JSONObject encParams = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof JSONObject) {
                encParams.put(entry.getKey(), encodeNested((JSONObject) entry.getValue()));
            } else {
                if (entry.getValue() instanceof String) {
                    encParams.put(entry.getKey(), URLEncoder.encode((String) entry.getValue()));
                } else {
                    encParams.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return encParams;
    }

    /**
     * The raw stub skips encryption and interceptors; the URL given to it replaces the base URL.
     */
    public RawApi getRawApi() {
        return rawApi;
    }
}
