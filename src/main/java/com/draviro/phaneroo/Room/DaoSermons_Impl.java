/*
 * Implements the method-less DaoSermons and only keeps the RoomDatabase it is given.
 */
package com.draviro.phaneroo.Room;

import androidx.room.RoomDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoSermons_Impl implements DaoSermons {
  private final RoomDatabase __db;

  public DaoSermons_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
