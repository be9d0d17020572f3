/*
 * Declares the Room database over the devotional and sermon entities at schema version 2, with
 * Date fields stored through DateConverter. Callers get one shared instance from getAppDatabase,
 * which builds it on the first call and caches it in a static field until destroyInstance clears
 * it. DAOs are reached through the abstract accessors, which the concrete subclass implements.
 * Four migration objects are registered with the builder so that Room can choose a path from a
 * stored version to the declared one.
 */
package com.draviro.phaneroo.Room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {DevotionalRm.class, SermonsRm.class}, version = 2)
@TypeConverters(DateConverter.class)
public abstract class PhanerooDb extends RoomDatabase
{

    private static PhanerooDb INSTANCE;

    static final String DATABASE_NAME = "phaneroo-db1";

    public abstract DaoDevotionals devotionalDao();

    public abstract DaoSermons sermonDao();

    public static PhanerooDb getAppDatabase(Context context)
    {
        if (INSTANCE == null)
        {
            // The application context is used so that the cached instance outlives and does not
            // hold any shorter-lived context passed in.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), PhanerooDb.class, DATABASE_NAME)
                    .addMigrations(MIGRATION_1_2,MIGRATION_2_3,MIGRATION_3_2,MIGRATION_1_3)
                    .build();
        }
        return INSTANCE;
    }

    // Drops the cached reference so that the next getAppDatabase call builds a fresh instance.
    public static void destroyInstance()
    {
        INSTANCE = null;
    }


    // Room runs a migration when its start equals the stored version and its end equals the
    // target. This one executes no SQL, so it only makes the version step available.
    static final Migration MIGRATION_1_2 = new Migration(1, 2)
     {
         @Override
         public void migrate(SupportSQLiteDatabase database) {

         }
     };

    static final Migration MIGRATION_2_3 = new Migration(2, 3)
    {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

        }
    };

    static final Migration MIGRATION_1_3 = new Migration(1, 3)
    {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            database.execSQL("CREATE TABLE devotionals3_new (id INTEGER,idT INTEGER, description TEXT," +
                    " link TEXT, title TEXT, speaker TEXT, date TEXT, albumArtLink TEXT, PRIMARY KEY(id))");
            database.execSQL("INSERT INTO devotionals3_new (id,idT, description," +
                    " link, title, speaker, date, albumArtLink) SELECT id,idT, description," +
                    " link, title, speaker, date, albumArtLink FROM devotionals");
            database.execSQL("DROP TABLE users");
            database.execSQL("ALTER TABLE devotionals3_new RENAME TO devotionals");


        }
    };


    static final Migration MIGRATION_3_2 = new Migration(3, 2)
    {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // SQLite cannot change a column's constraints in place, so the table is rebuilt. A new
            // table is created, the rows are copied into it, the old table is dropped, and the new
            // one is renamed into its place.
            database.execSQL("CREATE TABLE devotionals3_new (id INTEGER,idT INTEGER, description TEXT," +
                    " link TEXT, title TEXT, speaker TEXT, date TEXT, albumArtLink TEXT, PRIMARY KEY(id))");
            database.execSQL("INSERT INTO devotionals3_new (id,idT, description," +
                    " link, title, speaker, date, albumArtLink) SELECT id,idT, description," +
                    " link, title, speaker, date, albumArtLink FROM devotionals");
            database.execSQL("DROP TABLE devotionals");
            database.execSQL("ALTER TABLE devotionals3_new RENAME TO devotionals");

        }
    };
}
