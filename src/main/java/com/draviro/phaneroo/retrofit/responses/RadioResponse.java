/*
 * Holds the Radio_Container list Gson reads from the response's "data" array; the constructor's
 * empty list stays when the key is missing.
 */
package com.draviro.phaneroo.retrofit.responses;

import com.draviro.phaneroo.podcast.Radio_Container;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RadioResponse {
    @SerializedName("data")
    private List<Radio_Container> items;

    public RadioResponse() {
        this.items = new ArrayList<>();
    }

    public List<Radio_Container> getItems() {
        return items;
    }

    public void setItems(List<Radio_Container> items) {
        this.items = items;
    }
}
