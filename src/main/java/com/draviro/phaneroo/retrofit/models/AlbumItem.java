/*
 * Holds a sermon folder parsed from JSON, with its name, id and showcased sermons. The same class
 * also wraps a page of folders through its data list, so one parsed object can nest further
 * AlbumItem instances.
 */
package com.draviro.phaneroo.retrofit.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumItem implements Serializable {

    @SerializedName("data")
    private ArrayList<AlbumItem> folders;

    @SerializedName("name")
    private String album_title;

    @SerializedName("id")
    private String album_ID;

    @SerializedName("sermons_showcase")
     private ArrayList<SermonItem> sermonsItems;

    /**
     * These four fields carry no SerializedName, so Gson matches them by their own names, and the
     * constructor leaves them null.
     */
    String image_one,image_two,image_three,image_four;

    public AlbumItem(String album_title,ArrayList<SermonItem> sermonItems ,String album_ID) {
        this.album_title = album_title;
        this.album_ID = album_ID;
        this.sermonsItems = sermonItems;
    }

    public ArrayList<AlbumItem> getFolders() {
        return folders;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public String getAlbum_ID() {
        return album_ID;
    }

    public String getImageUrlOne() {
        return image_one;
    }

    public String getImageUrlTwo() {
        return image_two;
    }

    public String getImageUrlThree() {
        return image_three;
    }

    public String getImageUrlFour() {
        return image_four;
    }

    public ArrayList<SermonItem> getSermonsItems() {
        return sermonsItems;
    }


    @Override
    public String toString() {

        // A null sermon list yields an empty URL list; two sermons with URLs a and b give " a b",
        // with a space before each URL.
        String sermonUrlList = "";
        if (sermonsItems != null) for (SermonItem sermon : sermonsItems){
            sermonUrlList = sermonUrlList + " " + sermon.getSermonUrl();
        }

        return "AlbumItem{" +
                "album_title='" + album_title + '\'' +
                ", sermonItems='" + sermonUrlList +'\''+
                '}';
    }
}
