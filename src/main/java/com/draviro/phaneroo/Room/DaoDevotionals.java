/*
 * Declares Room access to the devotionals table: replacing inserts of one or many rows, reading
 * all rows or only the newest, and deleting every row.
 */
package com.draviro.phaneroo.Room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DaoDevotionals {

    /**
     * REPLACE overwrites a stored row with the same id or, through the unique date index, the same
     * date.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOnlySingleRecord(DevotionalRm devotional);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMultipleListRecord(List<DevotionalRm> devotionals);

    // Newest first
    @Query("SELECT * FROM devotionals ORDER BY date DESC")
    List<DevotionalRm> fetchAllData();

    // The newest devotional, or null when none is stored
    @Query("SELECT * FROM devotionals ORDER BY date DESC LIMIT 1")
    DevotionalRm firstRecord();

    @Query("DELETE FROM devotionals")
    void deleteAllRecords();
}
