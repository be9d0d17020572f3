package com.draviro.phaneroo.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared Retrofit for the app's REST API. The base URL comes from the system property
 * phaneroo.api.base (ending in "/"), else the production address.
 */
public class ApiClient {

    public static final String DEFAULT_BASE_URL = "https://api.example/api/";
    private static Retrofit retrofit = null;

    public static String getBaseUrl() {
        return System.getProperty("phaneroo.api.base", DEFAULT_BASE_URL);
    }

    public static synchronized Retrofit getClient() {
        // Rebuilt when the setting points elsewhere
        if (retrofit == null || !retrofit.baseUrl().toString().equals(getBaseUrl())) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
