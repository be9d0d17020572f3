/*
 * Holds one devotional as a Room row of the devotionals table, with a unique index on date. Every
 * field is set once through the constructor, which query in DaoDevotionals_Impl calls, and is read
 * through getters; there are no setters. Being Serializable lets a whole devotional be passed in a
 * Bundle or Intent.
 */
package com.draviro.phaneroo.Room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

/**
 * One cached devotional, a row of the devotionals table that PhanerooDb_Impl creates.
 */
@Entity(tableName = "devotionals", indices = {@Index(value = {"date"}, unique = true)})
public class DevotionalRm implements Serializable {

    @PrimaryKey
    private int id;
    private String title;
    private String body;
    // Unique across rows, so with the DAO's REPLACE inserts a second devotional with an equal date
    // replaces the first.
    private Date date;
    private String artlink;
    private String author;
    @ColumnInfo(name = "view_count")
    private long view_count;
    @ColumnInfo(name = "like_count")
    private long like_count;
    private String tag;

    public DevotionalRm(int id, String title, String body, Date date, String artlink, String author, long view_count, long like_count, String tag) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.date = date;
        this.artlink = artlink;
        this.author = author;
        this.view_count = view_count;
        this.like_count = like_count;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Date getDate() {
        return date;
    }

    public String getArtlink() {
        return artlink;
    }

    public String getAuthor() {
        return author;
    }

    public long getView_count() {
        return view_count;
    }

    public long getLike_count() {
        return like_count;
    }

    public String getTag() {
        return tag;
    }
}
