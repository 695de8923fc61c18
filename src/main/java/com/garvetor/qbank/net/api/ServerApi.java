/*
 * Retrofit interface for the encrypted endpoints: it POSTs a JSON body to path plus ".htm", with
 * path inserted unescaped so it may contain slashes.
 */
package com.garvetor.qbank.net.api;

import com.alibaba.fastjson.JSONObject;
import com.garvetor.qbank.net.model.ServerResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ServerApi {

    @POST("{path}.htm")
    Observable<ServerResponse> postPayload(@Path(value = "path", encoded = true) String path, @Body JSONObject bodyFields);

}
