/*
 * Holds the data for one feed row. type selects which card layout the adapter inflates, and the
 * constructor copies the other values into public fields as given.
 */
package com.draviro.phaneroo.homefeed;

public class HomeFeedModel {
    /**
     * These values are used directly as RecyclerView view types, so they must stay distinct.
     */
    public static final int TEXT_TYPE=0;
    public static final int IMAGE_TYPE=1;
    public static final int AUDIO_TYPE=2;

    public String id;
    public int type;
    public String art_url;
    public String sermon_url;
    public String title;
    public String description;
    public String text;

    public HomeFeedModel(int type, String id, String art_url,String sermon_url, String title, String description) {
        this.type = type;
        this.id = id;
        this.art_url=art_url;
        this.sermon_url=sermon_url;
        this.title=title;
        this.description=description;
    }
}
