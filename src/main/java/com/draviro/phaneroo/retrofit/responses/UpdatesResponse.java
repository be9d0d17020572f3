/*
 * Holds the Update_Container list Gson reads from the response's "data" array; the constructor's
 * empty list remains when the key is missing.
 */
package com.draviro.phaneroo.retrofit.responses;

import com.draviro.phaneroo.retrofit.models.Update_Container;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdatesResponse {

    @SerializedName("data")
    private List<Update_Container> updates;

    public UpdatesResponse() {
        this.updates = new ArrayList<>();
    }

    /**
     * Gson fills the field directly, so this getter's name does not affect parsing.
     */
    public List<Update_Container> getSermonUpdates() {
        return updates;
    }

    public void setUpdates(List<Update_Container> updates) {
        this.updates = updates;
    }
}
