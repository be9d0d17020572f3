/*
 * Holds the DevotionalItem list Gson reads from the response's "devotional" key, which must hold a
 * JSON array; the constructor's empty list remains when the key is missing.
 */
package com.draviro.phaneroo.retrofit.responses;

import com.draviro.phaneroo.retrofit.models.DevotionalItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DevotionalsTodayResponse {

    @SerializedName("devotional")
    private List<DevotionalItem> devotionalItems;

    public DevotionalsTodayResponse() {
        this.devotionalItems = new ArrayList<>();
    }

    /**
     * Gson writes the field directly, not through this getter or the differently named setter.
     */
    public List<DevotionalItem> getDevotionals() {
        return devotionalItems;
    }

    public void setDevotionalItems(List<DevotionalItem> devotionalItems) {
        this.devotionalItems = devotionalItems;
    }
}
