/*
 * Builds one Retrofit on the first getTargetService call, with an OkHttp network interceptor that
 * wraps every response body. Reading a wrapped body adds up the bytes and calls the static
 * progress handler after each read. That single handler is shared by all calls, so the last one
 * set receives progress for every download. Retrofit callbacks are posted to the main thread, but
 * onProgress runs on whichever thread reads the body.
 */
package com.obvotix.jiaxin.download;

import android.os.Handler;
import android.os.Looper;

import com.obvotix.jiaxin.misc.ServerUrls;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit whose response bodies report the bytes read so far to the progress handler.
 */
public class ProgressXTRetrofit {

    /**
     * Read on each read, so replacing it mid-download sends the remaining progress to the new
     * handler.
     */
    private static DownloadProgressHandler progressHandler;
    private static Retrofit retrofit;

    public static void setProgressHandler(DownloadProgressHandler handler) {
        progressHandler = handler;
    }

    /**
     * Synchronized so that two first calls can't build two Retrofit instances.
     */
    public static synchronized <T> T getTargetService(Class<T> service) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(chain -> {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body()))
                                .build();
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerUrls.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit.create(service);
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body) {
            this.body = body;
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
            if (source == null) {
                // Wrapped once and cached, so repeated source() calls share one running total.
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long totalBytesRead = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // -1 marks the end and counts as zero, so the total stays at the bytes
                        // received. For example, reads of 8192, 8192 and 100 and then -1 give
                        // 16484 with done true.
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        if (progressHandler != null) {
                            // contentLength is -1 when the server doesn't give a length, so
                            // handlers must allow for that.
                            progressHandler.onProgress(totalBytesRead, body.contentLength(), bytesRead == -1);
                        }
                        return bytesRead;
                    }
                });
            }
            return source;
        }
    }
}
