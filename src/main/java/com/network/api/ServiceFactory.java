/*
 * Each instance builds its own Retrofit service, and the base property is read at construction, so
 * a changed property affects only instances created afterwards. All instances share the one static
 * OkHttpClient with its timeouts and connection pool.
 */
package com.network.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 1 = account server (&lt;base&gt;account/), 2 = data API (&lt;base&gt;data/). The base comes from the
 * system property "rzxj.server".
 */
public class ServiceFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    private final ApiService service;

    public ServiceFactory(int type) {
        service = new Retrofit.Builder()
                .baseUrl(baseUrl() + (type == 1 ? "account/" : "data/"))
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static String baseUrl() {
        return System.getProperty("rzxj.server", "http://127.0.0.1:18765/");
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    public ApiService getService() {
        return service;
    }
}
