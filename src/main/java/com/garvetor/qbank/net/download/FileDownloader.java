/*
 * Downloads a URL to a file through its own OkHttp client and reports progress while the body is
 * read. The constructor's network interceptor wraps every response body in ProgressResponseBody.
 * download fetches on an io thread, writes the body inside map, and delivers the file to the
 * observer on the main thread. Because writeFile reads the wrapped source, the listener fires on
 * the io thread for each read, and a failed write reaches the observer's onError.
 */
package com.garvetor.qbank.net.download;

import com.garvetor.qbank.net.api.RawApi;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 文件下载：把 url 的内容流式写入指定文件，读取过程中回调进度，完成后在主线程通知观察者
 */
public class FileDownloader {

    private final RawApi api;

    public FileDownloader(String baseUrl, final ProgressListener listener) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), listener))
                            .build();
                })
                .build();
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RawApi.class);
    }

    public void download(String url, final File file, Observer<File> observer) {
        api.fetchRaw(url)
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    writeFile(body, file);
                    return file;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private static void writeFile(ResponseBody body, File file) throws IOException {
        File parent = file.getParentFile();
        // Missing parent directories are created first. The sink then overwrites any existing file
        // from its start.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (BufferedSource source = body.source(); BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(source);
        }
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is built once and cached, so repeated source() calls share one counter
            // and one buffer.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long total;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // The end of the stream (-1) adds nothing and sets done. For example,
                        // reads of 8192 and 4000 bytes followed by the end give (8192, L, false),
                        // (12192, L, false) and (12192, L, true), where L is contentLength(), or
                        // -1 when unknown.
                        total += read != -1 ? read : 0;
                        if (listener != null) {
                            listener.update(total, contentLength(), read == -1);
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
