package com.zallalio.proyetapp.api;

import android.os.Handler;
import android.os.Looper;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.application.SPClass;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the web API, whose base URL is the string resource url_api.
 */
public class MDSClient {

    private static MDSClient instance;
    private final ProyetAPI api;

    private MDSClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SPClass.getContext().getString(R.string.url_api))
                .addConverterFactory(GsonConverterFactory.create())
                // The screens' callbacks touch views, so they run on the main thread.
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        api = retrofit.create(ProyetAPI.class);
    }

    public static synchronized MDSClient getInstance() {
        if (instance == null) {
            instance = new MDSClient();
        }
        return instance;
    }

    public ProyetAPI getApi() {
        return api;
    }
}
