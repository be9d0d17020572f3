/*
 * Describes one devotional as parsed from JSON, with its text, artwork link, author, counters and
 * tag. It implements Serializable so instances can go through Java serialization. After
 * construction only author and tag can be replaced, through their setters.
 */
package com.draviro.phaneroo.retrofit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DevotionalItem implements Serializable{

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after the class
     * changes, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -1016696970914999930L;

    /**
     * Every field here has Expose, so the mapping is the same whether or not Gson is set to skip
     * unexposed fields.
     */
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("body")
    private String body;

    @Expose
    @SerializedName("artlink")
    private String artlink;

    /**
     * Dates are kept as the raw strings from the response, with no parsing or validation.
     */
    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("author")
    private Author author;

    /**
     * Counts are long and hold the values from parsing; calling the like or view endpoints does
     * not change them in this object.
     */
    @Expose
    @SerializedName("like_count")
    private long likeCount;


    @Expose
    @SerializedName("view_count")
    private long viewCount;

    @Expose
    @SerializedName("published")
    private long published;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("tag")
    private String tag;

    public DevotionalItem(long id, String title, String body,String artlink, String date, Author author,long likeCount,long viewCount, long published, long rank, String createdAt, String label,String tag) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.artlink = artlink;
        this.date = date;
        this.author = author;
        this.likeCount = likeCount;
        this.viewCount = viewCount;
        this.published = published;
        this.createdAt = createdAt;
        this.tag = tag;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
    
    public String getBody() {
        return body;
    }

    public String getArtlink() {
        return artlink;
    }
    
    public String getDate() {
        return date;
    }


    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public long getLikeCount() { return likeCount; }

    public long getViewCount() { return viewCount; }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
