/*
 * Represents one sermon as parsed from JSON, mapping server keys such as media_link and artist
 * onto differently named fields. Every value, including id and both counters, is kept as a String.
 * Only the two counters can be changed after construction.
 */
package com.draviro.phaneroo.retrofit.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SermonItem implements Serializable {

    /**
     * The id is text here, while the sermon counter endpoints take an int, so a caller converts it
     * first; for example, Integer.parseInt turns "17" into 17.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("artlink")
    private String sermonImage;

    @SerializedName("title")
    private String sermonTitle;

    @SerializedName("media_link")
    private String sermonUrl;

    @SerializedName("artist")
    private String sermonSpeaker;

    @SerializedName("date")
    private String sermonDate;

    @SerializedName("sermon_albums")
    private String sermonAlbum;

    /**
     * Counters stay strings, so raising one locally means parsing, adding and formatting it again;
     * for example, "9" becomes "10".
     */
    @SerializedName("like_count")
    private String like_count;

    @SerializedName("play_count")
    private String play_count;

    public SermonItem(String id, String sermonImage, String sermonTitle, String sermonUrl, String sermonSpeaker, String sermonDate, String sermonAlbum, String like_count, String play_count) {
        this.id = id;
        this.sermonImage = sermonImage;
        this.sermonTitle = sermonTitle;
        this.sermonUrl = sermonUrl;
        this.sermonSpeaker = sermonSpeaker;
        this.sermonDate = sermonDate;
        this.sermonAlbum = sermonAlbum;
        this.like_count = like_count;
        this.play_count = play_count;
    }

    public String getId() {
        return id;
    }

    public String getSermonImage() {
        return sermonImage;
    }

    public String getSermonTitle() {
        return sermonTitle;
    }

    /**
     * AlbumItem.toString lists this value for each sermon in a folder.
     */
    public String getSermonUrl() {
        return sermonUrl;
    }

    public String getSermonSpeaker() {
        return sermonSpeaker;
    }

    public String getSermonDate() {
        return sermonDate;
    }

    public String getSermonAlbum() {
        return sermonAlbum;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getPlay_count() {
        return play_count;
    }

    public void setPlay_count(String play_count) {
        this.play_count = play_count;
    }
}
