/*
 * Declares a Room DAO with no methods.
 */
package com.draviro.phaneroo.Room;

import androidx.room.Dao;

@Dao
public interface DaoSermons {
}
