package com.cs.chefdriver.Rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance for the app's server.
 */
public class ApiClient {

    /**
     * The server's address, ending with '/'. The system property "chefdriver.server" points it
     * elsewhere.
     */
    public static final String BASE_URL = System.getProperty("chefdriver.server", "http://localhost:8080/");

    private static Retrofit retrofit = null;

    /**
     * Built on first use and reused. Callbacks are posted to the main looper, so they may touch
     * views, as Retrofit does on a device.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
