package com.draviro.phaneroo.retrofit.responses;

import com.draviro.phaneroo.retrofit.models.Testimonies_Container;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TestimoniesResponse {
    /**
     * Gson reads this from "data"; an empty list stays if the key is absent.
     */
    @SerializedName("data")
    private List<Testimonies_Container> testimonies;

    public TestimoniesResponse() {
        this.testimonies = new ArrayList<>();
    }

    public List<Testimonies_Container> getTestimonies() {
        return testimonies;
    }

    public void setTestimonies(List<Testimonies_Container> testimonies) {
        this.testimonies = testimonies;
    }
}
