/*
 * Holds one radio stream's link, title, speaker, art link and id, set once in the constructor and
 * read through getters.
 */
package com.draviro.phaneroo.podcast;

/**
 * The radio stream of a folder: its link, texts and art.
 */
public class Radio_Container {

    private String radiolink;
    private String title;
    private String speaker;
    private String radioArtLink;
    private int id;

    /**
     * Stores each argument as given, with no null or range checks; there are no setters, so the
     * values stay fixed after construction.
     */
    public Radio_Container(String radiolink, String title, String speaker, String radioArtLink, int id) {
        this.radiolink = radiolink;
        this.title = title;
        this.speaker = speaker;
        this.radioArtLink = radioArtLink;
        this.id = id;
    }

    public String getRadiolink() {
        return radiolink;
    }

    public String getTitle() {
        return title;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getRadioArtLink() {
        return radioArtLink;
    }

    public int getId() {
        return id;
    }
}
