/*
 * Holds one testimony, mapping the JSON keys title, description and id onto its fields. Every
 * field can be replaced through a setter after parsing or construction.
 */
package com.draviro.phaneroo.retrofit.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Testimonies_Container  implements Serializable {
    @SerializedName("title")
    private String testimonies_title;

    @SerializedName("description")
    private String testimonies_desc;

    /**
     * The id is numeric here, unlike the text id in SermonItem, so it needs no parsing before use
     * as an int.
     */
    @SerializedName("id")
    private int id;

    public Testimonies_Container(String testimonies_title, String testimonies_desc , int id) {
        this.testimonies_title = testimonies_title;
        this.testimonies_desc= testimonies_desc;
        this.id= id;
    }

    public String getTestimonies_title() {
        return testimonies_title;
    }

    public void setTestimonies_title(String testimonies_title) {
        this.testimonies_title = testimonies_title;
    }

    public String getTestimonies_desc() {
        return testimonies_desc;
    }

    public void setTestimonies_desc(String testimonies_desc) {
        this.testimonies_desc = testimonies_desc;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
