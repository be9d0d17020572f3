/*
 * Holds one album as Gson reads it from the JSON keys id, name, alburm_art and sermons_count. The
 * data key can carry a nested list of the same type. Being Serializable, an album can be put into
 * an Intent or a Bundle.
 */
package com.draviro.phaneroo.ExoPlayer.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumItem implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String album_title;

    @SerializedName("alburm_art")
    private String image;

    @SerializedName("sermons_count")
    private int sermonsCount;

    @SerializedName("data")
    private ArrayList<AlbumItem> data;

    /**
     * The constructor sets every field except data, which stays null until setData is called or
     * Gson fills it.
     */
    public AlbumItem(String album_title, String image,String id, int sermonsCount){
        this.album_title = album_title;
        this.id = id;
        this.image = image;
        this.sermonsCount = sermonsCount;
    }

    public ArrayList<AlbumItem> getData() {
        return data;
    }

    public void setData(ArrayList<AlbumItem> data) {
        this.data = data;
    }

    public String getTitle() {
        return album_title;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSermonsCount() {
        return sermonsCount;
    }

    public void setSermonsCount(int sermonsCount) {
        this.sermonsCount = sermonsCount;
    }
}
