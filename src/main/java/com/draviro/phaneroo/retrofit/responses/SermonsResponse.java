/*
 * Gson reads a Song_Container list from the response's "data" array; the empty list the
 * constructor creates stays in place when the key is absent.
 */
package com.draviro.phaneroo.retrofit.responses;

import com.draviro.phaneroo.retrofit.models.Song_Container;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SermonsResponse {

    @SerializedName("data")
    private List<Song_Container> sermons;

    public SermonsResponse() {
        this.sermons = new ArrayList<>();
    }

    public List<Song_Container> getSermons() {
        return sermons;
    }

    public void setSermons(List<Song_Container> sermons) {
        this.sermons = sermons;
    }
}
