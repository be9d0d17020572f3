/*
 * Holds the DevotionalItem list Gson reads from the response's "results" array; the constructor's
 * empty list remains when the key is missing.
 */
package com.draviro.phaneroo.retrofit.responses;

import com.draviro.phaneroo.retrofit.models.DevotionalItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DevotionalsTagResponse {

    @SerializedName("results")
    private List<DevotionalItem> devotionalItems;

    public DevotionalsTagResponse() {
        this.devotionalItems = new ArrayList<>();
    }

    /**
     * Gson sets the field itself, so this getter's name need not match the JSON key or the setter.
     */
    public List<DevotionalItem> getTagItemDevotionals() {
        return devotionalItems;
    }

    public void setDevotionalItems(List<DevotionalItem> devotionalItems) {
        this.devotionalItems = devotionalItems;
    }
}
