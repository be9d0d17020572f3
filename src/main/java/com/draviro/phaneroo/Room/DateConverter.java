/*
 * Room type converters that map a Date to its epoch-millisecond Long and back, passing null
 * through unchanged in both directions.
 */
package com.draviro.phaneroo.Room;

import androidx.room.TypeConverter;

import java.util.Date;

//converts date to long and back
public class DateConverter
{

    @TypeConverter
    public static Date toDate(Long timestamp)
    {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toTimestamp(Date date)
    {
        return date == null ? null : date.getTime();
    }
}
