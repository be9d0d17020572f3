package com.draviro.phaneroo.Room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cached sermon, a row of the sermons table that PhanerooDb_Impl creates.
 */
@Entity(tableName = "sermons")
public class SermonsRm {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private int idT;
    private String description;
    private String link;
    private String title;
    private String speaker;
    private String date;
    private String albumArtLink;
}
