/*
 * Holds one event from the events listing, with its links, audio and video stream URLs, title,
 * description, venue, coordinates and image path, plus an mType flag that is not among the
 * annotated JSON keys. Several field names do not match their keys: time holds the end date and
 * updates_day holds the start date. The class is Serializable, and every value can be replaced
 * through setters after parsing.
 */
package com.draviro.phaneroo.retrofit.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Update_Container implements Serializable {

    @SerializedName("")
    private String audio_link;

    @SerializedName("event_url")
    private String website_link;

    @SerializedName("event_audiostream_url")
    private String audiolivestream;

    @SerializedName("event_livestream_url")
    private String videolivestream;

    @SerializedName("title")
    private String updates_title;

    @SerializedName("description")
    private String updates_desc;

    @SerializedName("event_end_date")
    private String time;

    @SerializedName("location_venue_name")
    private String place;

    @SerializedName("event_start_date")
    private String updates_day;

    @SerializedName("event_image_path")
    private String updatesart_link;

    @SerializedName("id")
    private int id;

    /**
     * Coordinates are strings, so a caller parses them before use; for example, Double.parseDouble
     * turns "0.3476" into 0.3476.
     */
    @SerializedName("location_venue_lat")
    private String latitude;

    @SerializedName("location_venue_lng")
    private String longitude;


    /**
     * These constants are static, so Gson and Java serialization both ignore them; they name two
     * values for mType, which itself accepts any int.
     */
    public static final int song_TYPE = 0;

    public static final int update_TYPE = 1;

    /**
     * The field has no SerializedName and the constructor does not set it, so mType is 0, equal to
     * song_TYPE, unless setmType is called or the JSON carries a key named mType.
     */
    private int mType;

    /**
     * Arguments run in a different order from the fields: the audio stream and video stream URLs
     * come second and third and the website link fourth, so callers must follow this parameter
     * order rather than the field layout.
     */
    public Update_Container(String audio_link, String audiolivestream, String videolivestream, String website_link, String updates_title,
                            String updates_desc, String time, String place, String updates_day, String updatesart_link, int id, String latitude, String longitude) {

        this.audio_link = audio_link;
        this.website_link = website_link;
        this.audiolivestream = audiolivestream;
        this.videolivestream = videolivestream;
        this.updates_title = updates_title;
        this.updates_desc = updates_desc;
        this.time = time;
        this.place = place;
        this.updates_day = updates_day;
        this.updatesart_link = updatesart_link;
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAudio_link() {
        return audio_link;
    }

    public void setAudio_link(String audio_link) {
        this.audio_link = audio_link;
    }

    public String getWebsite_link() {
        return website_link;
    }

    public void setWebsite_link(String website_link) {
        this.website_link = website_link;
    }

    public String getUpdates_title() {
        return updates_title;
    }

    public void setUpdates_title(String updates_title) {
        this.updates_title = updates_title;
    }

    public String getUpdates_desc() {
        return updates_desc;
    }

    public void setUpdates_desc(String updates_desc) {
        this.updates_desc = updates_desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getUpdates_day() {
        return updates_day;
    }

    public void setUpdates_day(String updates_day) {
        this.updates_day = updates_day;
    }

    public String getAudioLivestream() {
        return audiolivestream;
    }

    public void setAudioLivestream(String audiolivestream) {
        this.audiolivestream = audiolivestream;
    }

    public String getVideolivestream() {
        return videolivestream;
    }

    public void setVideolivestream(String videolivestream) {
        this.videolivestream = videolivestream;
    }

    public String getUpdatesart_link() {
        return updatesart_link;
    }

    public void setUpdatesart_link(String updatesart_link) {
        this.updatesart_link = updatesart_link;
    }

    /**
     * getmType and setmType read and write the flag without checking it against the two constants.
     */
    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
