/*
 * Builds one shared Retrofit the first time any service is asked for and reuses it for every later
 * call. Its OkHttp interceptor reads the login token afresh on each request, and its callback
 * executor posts every answer to the main looper, so callbacks can touch views directly.
 */
package com.obvotix.jiaxin.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvotix.jiaxin.app.MikaApplication;
import com.obvotix.jiaxin.authorise.MikaAuthorization;
import com.obvotix.jiaxin.misc.ServerUrls;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's server at ServerUrls.BASE_URL. Every request carries the stored login
 * token as "Authorization: Bearer &lt;token&gt;". Answers are handed to the callbacks on the main
 * thread.
 */
public class XTRetrofit {

    /**
     * Shared by all callers; the synchronized getter makes sure only one instance is ever built.
     */
    private static Retrofit retrofit;

    public static synchronized <T> T getTargetService(Class<T> service) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // Read per request, not at build time, so a later login or logout takes
                        // effect without rebuilding the client.
                        String token = MikaAuthorization.getAccessToken(MikaApplication.getContext());
                        // A null or empty token sends the request with no Authorization header at
                        // all.
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
            // Whatever ServerUrls.BASE_URL holds at this first build stays in use for the rest of
            // the process.
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerUrls.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        // Every call returns a new service proxy, but all of them share the one client and base
        // URL.
        return retrofit.create(service);
    }
}
