package com.draviro.phaneroo.utils;

import com.orm.SugarRecord;
import com.orm.dsl.Table;

/**
 * The day's devotional as the home-screen widget reads it, a Sugar record of table Shofar.
 */
@Table(name = "Shofar")
public class Devotional extends SugarRecord {

    long shofarId;
    String title;
    String description;
    String date;

    public Devotional() {
    }

    public Devotional(long shofarId, String title, String description, String date) {
        this.shofarId = shofarId;
        this.title = title;
        this.description = description;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
