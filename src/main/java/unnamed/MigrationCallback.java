/*
 * SQLite open-helper callback that creates, checks and migrates a Room database at the version
 * taken from the schema delegate. onCreate builds the schema through the delegate, validates it
 * when the file already held objects, and records an identity hash in room_master_table. onOpen
 * checks that hash, or validates the schema and writes the hash when the table is missing, then
 * hands the database to the delegate. onUpgrade, which onDowngrade also uses, looks for a
 * migration path in the configuration's container; with none found it either drops and recreates
 * the tables or throws. onOpen clears configuration, so a later onUpgrade throws.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dorrania.multipassme.db.AppDatabase_Impl$Delegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public final class MigrationCallback extends SupportSQLiteOpenHelper.Callback {

  public DatabaseConfiguration configuration;
  /**
   * Holds the delegate given to the constructor; onOpen casts it back to
   * AppDatabase_Impl$Delegate.
   */
  public final SchemaDelegate callback;

  public MigrationCallback(DatabaseConfiguration configuration,
                            AppDatabase_Impl$Delegate callback) {
    // The helper's version is read from the delegate's version field.
    super(callback.version);
    this.configuration = configuration;
    this.callback = callback;
  }

  @Override
  public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
    // Downgrades use the same path search; onUpgrade walks downward when newVersion is below
    // oldVersion.
    onUpgrade(db, oldVersion, newVersion);
  }

  @Override
  public void onCreate(SupportSQLiteDatabase db) {
    boolean isEmptyDatabase = false;
    // Counts every schema object except android_metadata; a count of 0 marks the file as empty, so
    // only a file that already had objects, such as a pre-packaged one, is validated after
    // onCreate.
    try (Cursor cursor = db.query("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'")) {
      if (cursor.moveToFirst()) {
        isEmptyDatabase = cursor.getInt(0) == 0;
      }
    }
    callback.onCreate(db);
    if (!isEmptyDatabase) {
      ValidationResult result = callback.validate(db);
      if (!result.valid) {
        throw new IllegalStateException("Pre-packaged database has an invalid schema: "
                          + result.expectedFound);
      }
    }
    // The master table keeps the identity hash in the row with id 42, and INSERT OR REPLACE keeps
    // that row unique.
    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '818805f3c1ab7b0571bf4eca481e2408')");
    // Each registered callback is only dereferenced through getClass(), so a null entry would
    // throw NullPointerException.
    List<RoomDatabase.Callback> callbacks = configuration.callbacks;
    if (callbacks != null) {
      for (int i = 0, size = callbacks.size(); i < size; i++) {
        callbacks.get(i).getClass();
      }
    }
  }

  @Override
  public void onOpen(SupportSQLiteDatabase db) {
    boolean isMigrated = false;
    // SELECT 1 yields a row only when room_master_table exists, so isMigrated is true exactly when
    // the master table is present.
    try (Cursor cursor = db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name='room_master_table'")) {
      if (cursor.moveToFirst()) {
        isMigrated = cursor.getInt(0) != 0;
      }
    }
    if (isMigrated) {
      String identityHash = null;
      try (Cursor cursor = db.query(new SimpleSQLiteQuery("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1", null))) {
        if (cursor.moveToFirst()) {
          identityHash = cursor.getString(0);
        }
      }
      // Either of two stored hashes is accepted; a missing row leaves identityHash null, which
      // fails the check.
      if (!"818805f3c1ab7b0571bf4eca481e2408".equals(identityHash)
              && !"43d5e5c35fe4d76b859c9791a2951c89".equals(identityHash)) {
        throw new IllegalStateException("Room cannot verify the data integrity. Looks like"
                    + " you've changed schema but forgot to update the version number. You can"
                    + " simply fix this by increasing the version number.");
      }
    } else {
      // Without a master table the existing schema must pass validation; the hash is written
      // afterwards, so the next open takes the hash branch.
      ValidationResult result = callback.validate(db);
      if (!result.valid) {
        throw new IllegalStateException("Pre-packaged database has an invalid schema: "
                          + result.expectedFound);
      }
      db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '818805f3c1ab7b0571bf4eca481e2408')");
    }
    AppDatabase_Impl$Delegate subclass =
              (AppDatabase_Impl$Delegate) callback;
    // The database keeps the opened file and sets up its invalidation tracker on it.
    subclass.onOpen(db);
    List<RoomDatabase.Callback> callbacks = configuration.callbacks;
    if (callbacks != null) {
      for (int i = 0, size = callbacks.size(); i < size; i++) {
        callbacks.get(i).getClass();
      }
    }
    // After this, any onUpgrade finds configuration null, skips the path search and throws the
    // missing-migration error.
    this.configuration = null;
  }

  @Override
  public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
    boolean migrated = false;
    if (configuration != null) {
      RoomDatabase.MigrationContainer migrationsContainer = configuration.migrationContainer;

      List<Migration> migrations = null;

      // The labeled block sets migrations to an empty list when the versions match or to the found
      // path; breaking out early leaves it null when any step lacks a migration.
      label:
      {
        if (oldVersion == newVersion) {
          migrations = Collections.emptyList();
          break label;
        }
        boolean upgrade = newVersion > oldVersion;
        ArrayList<Migration> result = new ArrayList<>();
        int start = oldVersion;
        while (upgrade ? start < newVersion : start > newVersion) {
          // getMigrations() maps a start version to a TreeMap keyed by target version; with no
          // entry for start there is no path.
          TreeMap<Integer, Migration> targetMap = (TreeMap<Integer, Migration>) migrationsContainer.getMigrations().get(start);

          if (targetMap == null) {  break label; }

          // Upgrades scan targets from highest to lowest and downgrades from lowest to highest, so
          // each step takes the largest jump that does not pass newVersion. For example, from 7 to
          // 10 with targets {8, 9, 12} at 7, 12 is too far and 9 matches, so start becomes 9 and
          // the next step needs a migration that starts at 9.
          Set<Integer> input = upgrade ? targetMap.descendingKeySet() : targetMap.keySet();
          boolean foundAny = false;
          for (int targetVersion : input) {
            boolean matches;
            if (upgrade) {
              matches = targetVersion <= newVersion && targetVersion > start;
            } else {
              matches = targetVersion >= newVersion && targetVersion < start;
            }
            if (matches) {
              result.add(targetMap.get(targetVersion));
              start = targetVersion;
              foundAny = true;
              break;
            }
          }
          // No target lies between start and newVersion, so the path is incomplete.
          if (!foundAny) { break label; }
        }
        migrations = result;
      }

      // Any non-null list counts as migrated, even the empty one for equal versions, so trigger
      // cleanup, validation and the hash write still run.
      if (migrations == null) {
          migrated = false;
      } else {
          migrated = true;

          // FTS content sync triggers are dropped before the migrations run
          ArrayList<String> triggerNames = new ArrayList<>();
          // All trigger names are read, and the cursor closed, before any DROP runs.
          try (Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")) {
              while (cursor.moveToNext()) {
                  triggerNames.add(cursor.getString(0));
              }
          }
          for (String trigger : triggerNames) {
              if (trigger.startsWith("room_fts_content_sync_")) {
                  db.execSQL("DROP TRIGGER IF EXISTS " + trigger);
              }
          }
          // Migrations run in path order, each moving the database to its step's target version.
          for (Migration migration : migrations) {
              migration.migrate(db);
          }
          // The migrated schema must match the delegate's expectation; a mismatch throws with the
          // expected and found text.
          ValidationResult result = callback.validate(db);
          if (!result.valid) {
              throw new IllegalStateException("Migration didn't properly handle: "
                      + result.expectedFound);
          }
          db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
          db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '818805f3c1ab7b0571bf4eca481e2408')");
      }
    }
    if (!migrated) {
      // Destructive fallback needs a configuration with requireMigration false; the seven listed
      // tables are then dropped, losing their data, and recreated by the delegate.
      if (configuration != null && !configuration.requireMigration) {
        AppDatabase_Impl$Delegate subclass =
                  (AppDatabase_Impl$Delegate) callback;
        subclass.getClass();
        db.execSQL("DROP TABLE IF EXISTS `Position`");
        db.execSQL("DROP TABLE IF EXISTS `OrderStatusChange`");
        db.execSQL("DROP TABLE IF EXISTS `ExtraService`");
        db.execSQL("DROP TABLE IF EXISTS `HitchhikeTariff`");
        db.execSQL("DROP TABLE IF EXISTS `InspectionAngle`");
        db.execSQL("DROP TABLE IF EXISTS `NewsItem`");
        db.execSQL("DROP TABLE IF EXISTS `ChatItem`");
        List<RoomDatabase.Callback> callbacks = configuration.callbacks;
        if (callbacks != null) {
          for (int i = 0, size = callbacks.size(); i < size; i++) {
            callbacks.get(i).getClass();
          }
        }
        // The delegate recreates the dropped tables; room_master_table is not in the drop list and
        // keeps its row.
        callback.onCreate(db);
      } else {
        // Reached when no path exists and destructive fallback is off, or when configuration was
        // already cleared by onOpen.
        throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion + " was"
                    + " required but not found. Please provide the necessary Migration path via"
                    + " RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive"
                    + " migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration"
                    + "* methods.");
      }
    }
  }

  /**
   * No connection settings are applied before create, upgrade or open.
   */
  @Override
  public void onConfigure(SupportSQLiteDatabase db) {}

  /**
   * Outcome of a schema check: a validity flag plus the text that the error messages above print
   * when the check fails.
   */
  public static final class ValidationResult {
    public final boolean valid;
    public final String expectedFound;

    public ValidationResult(boolean valid, String expectedFound) {
      this.valid = valid;
      this.expectedFound = expectedFound;
    }
  }

  /**
   * Schema hooks used by the helper: onCreate builds the tables and validate compares the live
   * schema with the expected one.
   */
  public abstract static class SchemaDelegate {
    public final int version;

    public SchemaDelegate() {
      // The schema version, 10, is fixed here for every subclass.
      this.version = 10;
    }

    public abstract void onCreate(SupportSQLiteDatabase db);

    public abstract ValidationResult validate(SupportSQLiteDatabase db);
  }
}
