/*
 * Retrofit interface that streams the body of a GET from any full URL without buffering it in
 * memory.
 */
package com.garvetor.qbank.net.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RawApi {

    @GET
    @Streaming
    Observable<ResponseBody> fetchRaw(@Url String url);

}
