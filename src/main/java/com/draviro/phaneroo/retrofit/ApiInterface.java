/*
 * Declares the Retrofit endpoints the app calls, each relative to the base URL set on the Retrofit
 * instance. Every method returns a Call that sends nothing until execute or enqueue runs, and the
 * JSON reply is then mapped to the declared type. Listing endpoints take a page number. The like,
 * view and play counters are plain GET requests answered with an untyped JsonObject.
 */
package com.draviro.phaneroo.retrofit;

import com.draviro.phaneroo.retrofit.models.AlbumItem;
import com.draviro.phaneroo.retrofit.responses.DevotionalsResponse;
import com.draviro.phaneroo.retrofit.responses.DevotionalsTagResponse;
import com.draviro.phaneroo.retrofit.responses.DevotionalsTodayResponse;
import com.draviro.phaneroo.retrofit.responses.PlayerClassicsResponse;
import com.draviro.phaneroo.retrofit.responses.RadioResponse;
import com.draviro.phaneroo.retrofit.responses.SermonsResponse;
import com.draviro.phaneroo.retrofit.responses.TestimoniesResponse;
import com.draviro.phaneroo.retrofit.responses.UpdatesResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface
{
    /**
     * The three folder methods send the same path and the same query shape, page and type, and
     * differ only in the class the reply is parsed into.
     */
    @GET("v1/folders")
    Call<SermonsResponse> getSermonFolders(@Query("page") int page, @Query("type") String type);

    @GET("v1/folders")
    Call<RadioResponse> getRadioItem(@Query("page") int page, @Query("type") String type);

    @GET("v1/folders")
    Call<AlbumItem> getClassicsFolder(@Query("page") int page, @Query("type") String type);

    /**
     * Both event methods issue the identical request; only the type the reply is parsed into
     * differs.
     */
    @GET("v1/events")
    Call<UpdatesResponse> getUpdates(@Query("page") int page);

    @GET("v1/events")
    Call<TestimoniesResponse> getTestimonies(@Query("page") int page);

    @GET("v1/sermons")
    Call<PlayerClassicsResponse> getSermons(@Query("folderId") String afolderId , @Query("page") int page);

    /**
     * The id fills the {id} segment, so id 42 requests v1/devotionals/42/like; devotional ids are
     * long here, while sermon ids are int.
     */
    @GET("v1/devotionals/{id}/like")
    Call<JsonObject> incrementDevotionalLikeCount(@Path("id") long id );

    @GET("v1/devotionals/{id}/view")
    Call<JsonObject> incrementDevotionalViewCount(@Path("id") long id );

    @GET("v1/sermons/{id}/like")
    Call<JsonObject> incrementSermonLikeCount(@Path("id") int id );

    @GET("v1/sermons/{id}/play")
    Call<JsonObject> incrementSermonPlayCount(@Path("id") int id );

    @GET("v1/devotionals")
    Call<DevotionalsResponse> getDevotionals();

    @GET("v1/devotionals/search")
    Call<DevotionalsTagResponse> getTagDevotionals(@Query("q") String tag );

    @GET("v1/devotionals/today")
    Call<DevotionalsTodayResponse> getTodaysDevotional();
}
