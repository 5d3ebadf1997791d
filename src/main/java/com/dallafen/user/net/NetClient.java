/*
 * Lazily builds one Retrofit UserApi for the app. getInstance returns a single process-wide
 * NetClient, and getApi builds the service on its first call from getBaseUrl, with Gson
 * conversion. Both methods are synchronized, so concurrent first calls still create one instance
 * of each.
 */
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

    private NetClient() {
    }

    public static synchronized NetClient getInstance() {
        if (instance == null) {
            instance = new NetClient();
        }
        return instance;
    }

    /**
     * The backend's base URL: the setting "api.base.url", else the app's own.
     */
    public static String getBaseUrl() {
        // Read only on the first getApi call; changing the property later does not move an already
        // built client.
        return System.getProperty("api.base.url", "http://delivery.example/api/Test/");
    }

    public synchronized UserApi getApi() {
        if (api == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Each callback is posted to the main looper's queue, so it runs after
                            // the main-thread work already queued.
                            handler.post(command);
                        }
                    })
                    .build();
            api = retrofit.create(UserApi.class);
        }
        return api;
    }
}
