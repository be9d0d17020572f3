/*
 * Concrete PhanerooDb that Room instantiates. It supplies an open helper whose callback creates,
 * drops and validates the devotionals and sermons tables. It registers both tables with the
 * invalidation tracker, empties them on request, and lazily creates a single DAO of each type. The
 * open callback also stores the opened database and starts the tracker before any user callbacks
 * run.
 */
package com.draviro.phaneroo.Room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhanerooDb_Impl extends PhanerooDb
{
  // The field is volatile so that the unlocked first check in devotionalDao sees a fully
  // constructed DAO published by another thread.
  private volatile DaoDevotionals _daoDevotionals;

  private volatile DaoSermons _daoSermons;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 must match the declared schema version. The first string is the identity
    // hash that createAllTables writes into room_master_table; on open, Room compares the stored
    // value with it to detect a schema that changed without a version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id has no AUTOINCREMENT. The unique index on date allows at most one row for each
        // non-null date, although SQLite still permits several rows with a NULL date.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `devotionals` (`id` INTEGER NOT NULL, `title` TEXT, `body` TEXT, `date` INTEGER, `artlink` TEXT, `author` TEXT, `view_count` INTEGER NOT NULL, `like_count` INTEGER NOT NULL, `tag` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_devotionals_date` ON `devotionals` (`date`)");
        // With AUTOINCREMENT, SQLite assigns the ids itself and never reuses the id of a deleted
        // row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sermons` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idT` INTEGER NOT NULL, `description` TEXT, `link` TEXT, `title` TEXT, `speaker` TEXT, `date` TEXT, `albumArtLink` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the expected identity hash so that later opens can compare it with the stored
        // one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2f2582958ef8a08611316a86bb3ddc82\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs before createAllTables when Room rebuilds the schema instead of migrating.
        // room_master_table is kept, and the INSERT OR REPLACE above then overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `devotionals`");
        _db.execSQL("DROP TABLE IF EXISTS `sermons`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added through the builder and may be null, hence the
        // check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialised before any user callback runs, so a
        // callback that queries through Room finds a ready instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDevotionals = new HashMap<String, TableInfo.Column>(9);
        // The arguments are name, type affinity, NOT NULL flag and position in the primary key.
        // Position 0 means the column is not part of the key, and id is at position 1.
        _columnsDevotionals.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDevotionals.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsDevotionals.put("body", new TableInfo.Column("body", "TEXT", false, 0));
        _columnsDevotionals.put("date", new TableInfo.Column("date", "INTEGER", false, 0));
        _columnsDevotionals.put("artlink", new TableInfo.Column("artlink", "TEXT", false, 0));
        _columnsDevotionals.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsDevotionals.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0));
        _columnsDevotionals.put("like_count", new TableInfo.Column("like_count", "INTEGER", true, 0));
        _columnsDevotionals.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevotionals = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevotionals = new HashSet<TableInfo.Index>(1);
        // The flag true marks the index as unique, matching the CREATE UNIQUE INDEX in
        // createAllTables.
        _indicesDevotionals.add(new TableInfo.Index("index_devotionals_date", true, Arrays.asList("date")));
        final TableInfo _infoDevotionals = new TableInfo("devotionals", _columnsDevotionals, _foreignKeysDevotionals, _indicesDevotionals);
        final TableInfo _existingDevotionals = TableInfo.read(_db, "devotionals");
        if (! _infoDevotionals.equals(_existingDevotionals)) {
          throw new IllegalStateException("Migration didn't properly handle devotionals(com.draviro.phaneroo.Room.DevotionalRm).\n"
                  + " Expected:\n" + _infoDevotionals + "\n"
                  + " Found:\n" + _existingDevotionals);
        }
        final HashMap<String, TableInfo.Column> _columnsSermons = new HashMap<String, TableInfo.Column>(8);
        _columnsSermons.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // idT is NOT NULL here, as in the CREATE statement, so a migrated table with a nullable
        // idT fails the comparison below.
        _columnsSermons.put("idT", new TableInfo.Column("idT", "INTEGER", true, 0));
        _columnsSermons.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsSermons.put("link", new TableInfo.Column("link", "TEXT", false, 0));
        _columnsSermons.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsSermons.put("speaker", new TableInfo.Column("speaker", "TEXT", false, 0));
        _columnsSermons.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsSermons.put("albumArtLink", new TableInfo.Column("albumArtLink", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSermons = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSermons = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSermons = new TableInfo("sermons", _columnsSermons, _foreignKeysSermons, _indicesSermons);
        final TableInfo _existingSermons = TableInfo.read(_db, "sermons");
        if (! _infoSermons.equals(_existingSermons)) {
          throw new IllegalStateException("Migration didn't properly handle sermons(com.draviro.phaneroo.Room.SermonsRm).\n"
                  + " Expected:\n" + _infoSermons + "\n"
                  + " Found:\n" + _existingSermons);
        }
      }
    }, "2f2582958ef8a08611316a86bb3ddc82", "c9b2bd8a684aa0b6877f486fd3b010e6");
    // Passes the callback to the configured SQLite helper factory under the database name given to
    // the builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these two tables are tracked, and writes to either one notify the observers registered
    // with the tracker.
    return new InvalidationTracker(this, "devotionals","sermons");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so an exception rolls back both and neither table is
      // left half-cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `devotionals`");
      _db.execSQL("DELETE FROM `sermons`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint moves pending pages into the main file,
      // and VACUUM then shrinks it. VACUUM cannot run inside a transaction, so it is skipped when
      // this call is nested in an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DaoDevotionals devotionalDao() {
    // Double-checked locking: once the field is set, the fast path skips the lock, and the second
    // check inside the lock stops two racing threads from each building a DAO.
    if (_daoDevotionals != null) {
      return _daoDevotionals;
    } else {
      synchronized(this) {
        if(_daoDevotionals == null) {
          _daoDevotionals = new DaoDevotionals_Impl(this);
        }
        return _daoDevotionals;
      }
    }
  }

  @Override
  public DaoSermons sermonDao() {
    // Uses the same lazy pattern as devotionalDao, with its own field but the same lock on this.
    if (_daoSermons != null) {
      return _daoSermons;
    } else {
      synchronized(this) {
        if(_daoSermons == null) {
          _daoSermons = new DaoSermons_Impl(this);
        }
        return _daoSermons;
      }
    }
  }
}
