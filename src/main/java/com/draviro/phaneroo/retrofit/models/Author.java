/*
 * Gson fills fullName from the JSON key full_name; with no setter, only deserialization sets it.
 */
package com.draviro.phaneroo.retrofit.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The author object of a devotional.
 */
public class Author implements Serializable {

    @SerializedName("full_name")
    private String fullName;

    public String getFullName() {
        return fullName;
    }
}
