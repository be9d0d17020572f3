/*
 * Holds one sermon's fields, set in the constructor and read through getters. It is Serializable
 * so NotificationMusic can put a whole sermon into an intent extra.
 */
package com.draviro.phaneroo.retrofit.models;

import java.io.Serializable;

/**
 * One sermon of a folder: its media link, texts, art and counts. The counts are kept as text.
 */
public class Song_Container implements Serializable {

    private String link;
    private String title;
    private String speaker;
    private String description;
    private String albumArtLink;
    private int idT;
    /**
     * Both counts stay strings exactly as passed in. Nothing here parses them, so a caller wanting
     * numbers must parse them and handle text that is not a number.
     */
    private String like_count;
    private String play_count;

    /**
     * No argument is checked; null strings are stored as they come.
     */
    public Song_Container(String link, String title, String speaker, String description, String albumArtLink, int idT, String like_count, String play_count) {
        this.link = link;
        this.title = title;
        this.speaker = speaker;
        this.description = description;
        this.albumArtLink = albumArtLink;
        this.idT = idT;
        this.like_count = like_count;
        this.play_count = play_count;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getDescription() {
        return description;
    }

    public String getAlbumArtLink() {
        return albumArtLink;
    }

    public int getIdT() {
        return idT;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getPlay_count() {
        return play_count;
    }
}
