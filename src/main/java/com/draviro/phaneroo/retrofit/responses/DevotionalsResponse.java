/*
 * Holds the DevotionalItem list Gson reads from the response's "data" array; the constructor's
 * empty list remains when the key is absent, so callers get a list rather than null.
 */
package com.draviro.phaneroo.retrofit.responses;

import com.draviro.phaneroo.retrofit.models.DevotionalItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DevotionalsResponse {

    @SerializedName("data")
    private List<DevotionalItem> devotionalItems;

    public DevotionalsResponse() {
        this.devotionalItems = new ArrayList<>();
    }

    /**
     * Gson binds through the field, so this getter and the setter can carry different names.
     */
    public List<DevotionalItem> getDevotionals() {
        return devotionalItems;
    }

    public void setDevotionalItems(List<DevotionalItem> devotionalItems) {
        this.devotionalItems = devotionalItems;
    }
}
