/*
 * Declares the Retrofit calls: a play-count request for one sermon, one page of albums filtered by
 * type, and an album's sermons at a path given per call, resolved against the base URL.
 */
package com.draviro.phaneroo.ExoPlayer.retrofit;

import com.draviro.phaneroo.ExoPlayer.utils.AlbumItem;
import com.draviro.phaneroo.retrofit.responses.PlayerClassicsResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface
{
    @GET("v1/sermons/{id}/play")
    Call<JsonObject> incrementSermonPlayCount(@Path("id") int id );

    @GET("v1/folders")
    Call<AlbumItem> getAlbums(@Query("page") int page, @Query("type") String type);

    @GET
    Call<PlayerClassicsResponse> getAlbumSermons(@Url String albumUrl);
}
