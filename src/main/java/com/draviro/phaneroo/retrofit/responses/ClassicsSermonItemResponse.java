/*
 * Gson fills a SermonItem list from the response's "sermons_showcase" array; the list the
 * constructor creates stays in place, empty, when that key is absent.
 */
package com.draviro.phaneroo.retrofit.responses;

import com.draviro.phaneroo.retrofit.models.SermonItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClassicsSermonItemResponse {

    @SerializedName("sermons_showcase")
    private List<SermonItem> sermons;

    public ClassicsSermonItemResponse() {
        this.sermons = new ArrayList<>();
    }

    /**
     * Gson sets the field directly, so this accessor's name does not affect deserialisation.
     */
    public List<SermonItem> getSermons() {
        return sermons;
    }

    public void setSermons(List<SermonItem> sermons) {
        this.sermons = sermons;
    }
}
