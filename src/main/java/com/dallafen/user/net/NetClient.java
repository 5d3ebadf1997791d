package com.dallafen.user.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit service. Callbacks are delivered on the main thread, where the presenters
 * update views.
 */
public class NetClient {

    private static NetClient instance;
    private UserApi api;
    private String apiBaseUrl;

    private NetClient() {
    }

    public static synchronized NetClient getInstance() {
        if (instance == null) {
            instance = new NetClient();
        }
        return instance;
    }

    /**
     * Read on every use, so a changed "api.base.url" takes effect on the next request.
     */
    public static String getBaseUrl() {
        return System.getProperty("api.base.url", "http://delivery.example/api/Test/");
    }

    public synchronized UserApi getApi() {
        String baseUrl = getBaseUrl();
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            final Handler handler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
            api = retrofit.create(UserApi.class);
            apiBaseUrl = baseUrl;
        }
        return api;
    }
}
