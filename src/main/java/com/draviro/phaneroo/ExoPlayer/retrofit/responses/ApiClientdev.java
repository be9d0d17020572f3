package com.draviro.phaneroo.ExoPlayer.retrofit.responses;

import com.draviro.phaneroo.retrofit.ApiClient;

import retrofit2.Retrofit;

/**
 * The second main screen's client: the same Retrofit and base URL as the app's ApiClient.
 */
public class ApiClientdev {

    public static Retrofit getClient() {
        return ApiClient.getClient();
    }
}
