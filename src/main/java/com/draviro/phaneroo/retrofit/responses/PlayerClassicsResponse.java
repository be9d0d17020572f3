/*
 * Gson reads a SermonItem list from the response's "data" array; the empty list from the
 * constructor stays when the key is absent, so getSermons does not return null then.
 */
package com.draviro.phaneroo.retrofit.responses;

import com.draviro.phaneroo.retrofit.models.SermonItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlayerClassicsResponse {

    @SerializedName("data")
    private List<SermonItem> sermons;

    public PlayerClassicsResponse() {
        this.sermons = new ArrayList<>();
    }

    public List<SermonItem> getSermons() {
        return sermons;
    }

    public void setSermons(List<SermonItem> sermons) {
        this.sermons = sermons;
    }
}
