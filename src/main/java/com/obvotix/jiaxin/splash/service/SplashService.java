/*
 * One GET to the full URL given, marked @Streaming, so the raw body is read as it arrives instead
 * of being held in memory.
 */
package com.obvotix.jiaxin.splash.service;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 下载新版本的APK
 */
public interface SplashService {

    @Streaming
    @GET
    Call<ResponseBody> downloadApk(@Url String url);
}
