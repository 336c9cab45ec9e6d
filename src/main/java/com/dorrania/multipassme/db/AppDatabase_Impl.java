/*
 * Builds the SQLite schema behind AppDatabase, checks it on open, and hands out one shared
 * data-access object. createOpenHelper wraps an anonymous delegate in a MigrationCallback and
 * passes it to the configured open-helper factory. The delegate's onCreate writes seven tables
 * with their indexes, validate compares each live table with the expected columns and indexes, and
 * onOpen stores the opened database and starts invalidation tracking. createInvalidationTracker
 * and clearAllTables use the same seven table names as the CREATE statements. dao lazily builds
 * one LocalDataSourceImpl per database instance and reuses it.
 */
package com.dorrania.multipassme.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import unnamed.AppDao;
import unnamed.LocalDataSourceImpl;
import unnamed.MigrationCallback;

/**
 * Each of the seven tables is named in onCreate, validate, createInvalidationTracker and
 * clearAllTables, so adding, dropping or renaming a table means editing all four places, or
 * validation fails or the table is skipped.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Holds the data-access object once dao() has built it. It is volatile so that a thread reading
   * it without the lock sees a fully built object, not a partly built one.
   */
  public volatile LocalDataSourceImpl dao;

  /**
   * The delegate's methods do not run here. They run later, when the returned helper opens the
   * database and calls the callback.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // MigrationCallback receives both the configuration and the delegate and becomes the helper's
    // open callback. The delegate supplies what to create, how to check the existing schema and
    // what to do after opening.
    final MigrationCallback _openCallback = new MigrationCallback(config, new AppDatabase_Impl$Delegate(this) {
      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        // Ids here use AUTOINCREMENT, so SQLite never hands out the id of a deleted row again.
        // Nullable columns (direction, altitude) must line up with the false notNull flags that
        // validate expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Position` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `direction` REAL, `inaccuracy` REAL NOT NULL, `altitude` TEXT, `timestamp` INTEGER NOT NULL, `inTown` INTEGER NOT NULL, `taxing` INTEGER NOT NULL, `sent` INTEGER NOT NULL)");
        // These two single-column indexes must match the TableInfo.Index entries in validate in
        // columns, order and uniqueness, or validation reports a mismatch for Position.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Position_timestamp` ON `Position` (`timestamp`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Position_sent` ON `Position` (`sent`)");
        // Here taxing is nullable, unlike the NOT NULL taxing column of Position; validate mirrors
        // that difference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OrderStatusChange` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` INTEGER NOT NULL, `orderStatus` TEXT, `taxing` INTEGER, `comment` TEXT, `calcResult` TEXT, `timestamp` INTEGER NOT NULL, `sent` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_OrderStatusChange_orderId` ON `OrderStatusChange` (`orderId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_OrderStatusChange_timestamp` ON `OrderStatusChange` (`timestamp`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_OrderStatusChange_sent` ON `OrderStatusChange` (`sent`)");
        // ExtraService has no CREATE INDEX statements, which is why validate expects an empty
        // index set for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExtraService` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image` TEXT, `groupId` INTEGER NOT NULL, `maxCount` INTEGER, `maxPrice` INTEGER, `reqFile` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `imageSent` INTEGER NOT NULL, `text` TEXT, `price` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HitchhikeTariff` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `minimalCost` INTEGER NOT NULL, `townKmPrice` INTEGER NOT NULL, `minutesPrice` INTEGER NOT NULL)");
        // The key is declared as a table constraint without AUTOINCREMENT. validate still records
        // id as primary-key position 1, the same as for inline keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InspectionAngle` (`id` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, `name` TEXT, `filepath` TEXT, `ready` INTEGER NOT NULL, `sent` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_InspectionAngle_sessionId` ON `InspectionAngle` (`sessionId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_InspectionAngle_ready` ON `InspectionAngle` (`ready`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_InspectionAngle_sent` ON `InspectionAngle` (`sent`)");
        // NewsItem uses the same table-level key form as InspectionAngle, with a numeric id and no
        // AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewsItem` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `sourceName` TEXT, `timestamp` INTEGER NOT NULL, `read` INTEGER NOT NULL, `confirmed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The composite index lists read before confirmed. SQLite can use it for filters on read
        // alone or on both columns, but not on confirmed alone.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_NewsItem_read_confirmed` ON `NewsItem` (`read`, `confirmed`)");
        // ChatItem is the only table with a TEXT primary key, so its ids are strings rather than
        // numbers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatItem` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `filename` TEXT, `mimeType` TEXT, `width` INTEGER, `height` INTEGER, `sent` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ChatItem_sent` ON `ChatItem` (`sent`)");
        // Creates the one-row bookkeeping table. The next statement uses INSERT OR REPLACE, so
        // running it again overwrites the row at that id instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '818805f3c1ab7b0571bf4eca481e2408')");
      }

      // Checks the tables in a fixed order and returns a failed result at the first mismatch, so
      // the message names only one table even when several differ. A missing table reads back with
      // no columns and fails the comparison too.
      @Override
      public MigrationCallback.ValidationResult validate(final SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, here 10. Each Column gives name, SQL type,
        // notNull flag and primary-key position (1 for the sole key, 0 otherwise). For example,
        // latitude is true to match REAL NOT NULL, while direction is false because the CREATE
        // statement leaves it nullable.
        final HashMap<String, TableInfo.Column> _columnsPosition = new HashMap<String, TableInfo.Column>(10);
        _columnsPosition.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPosition.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsPosition.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsPosition.put("direction", new TableInfo.Column("direction", "REAL", false, 0, null, 1));
        _columnsPosition.put("inaccuracy", new TableInfo.Column("inaccuracy", "REAL", true, 0, null, 1));
        _columnsPosition.put("altitude", new TableInfo.Column("altitude", "TEXT", false, 0, null, 1));
        _columnsPosition.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsPosition.put("inTown", new TableInfo.Column("inTown", "INTEGER", true, 0, null, 1));
        _columnsPosition.put("taxing", new TableInfo.Column("taxing", "INTEGER", true, 0, null, 1));
        _columnsPosition.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        // None of the CREATE statements declares a foreign key, so every table's foreign-key set
        // is empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPosition = new HashSet<TableInfo.Index>(2);
        // Each Index gives the index name, unique set to false, its column list and one sort order
        // per column, all ASC here.
        _indicesPosition.add(new TableInfo.Index("index_Position_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
        _indicesPosition.add(new TableInfo.Index("index_Position_sent", false, Arrays.asList("sent"), Arrays.asList("ASC")));
        final TableInfo _infoPosition = new TableInfo("Position", _columnsPosition, _foreignKeysPosition, _indicesPosition);
        // TableInfo.read queries SQLite for the live table's columns, foreign keys and indexes so
        // they can be compared with the layout built above.
        final TableInfo _existingPosition = TableInfo.read(_db, "Position");
        // Any difference in a column's type, nullability or key position, or in an index, makes
        // the two TableInfo objects unequal and ends the check here.
        if (!_infoPosition.equals(_existingPosition)) {
          // The message prints both layouts so the expected and found shapes can be compared side
          // by side. The class name in parentheses only labels the message.
          return new MigrationCallback.ValidationResult(false, "Position(com.dorrania.multipassme.data.Position).\n"
                  + " Expected:\n" + _infoPosition + "\n"
                  + " Found:\n" + _existingPosition);
        }
        // The capacity of 8 matches the eight columns of OrderStatusChange.
        final HashMap<String, TableInfo.Column> _columnsOrderStatusChange = new HashMap<String, TableInfo.Column>(8);
        _columnsOrderStatusChange.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsOrderStatusChange.put("orderId", new TableInfo.Column("orderId", "INTEGER", true, 0, null, 1));
        _columnsOrderStatusChange.put("orderStatus", new TableInfo.Column("orderStatus", "TEXT", false, 0, null, 1));
        // false here matches the nullable taxing column of OrderStatusChange, whereas Position's
        // taxing entry is true.
        _columnsOrderStatusChange.put("taxing", new TableInfo.Column("taxing", "INTEGER", false, 0, null, 1));
        _columnsOrderStatusChange.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, 1));
        _columnsOrderStatusChange.put("calcResult", new TableInfo.Column("calcResult", "TEXT", false, 0, null, 1));
        _columnsOrderStatusChange.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsOrderStatusChange.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderStatusChange = new HashSet<TableInfo.ForeignKey>(0);
        // Three indexes are expected, one each on orderId, timestamp and sent, matching the three
        // CREATE INDEX statements for this table.
        final HashSet<TableInfo.Index> _indicesOrderStatusChange = new HashSet<TableInfo.Index>(3);
        _indicesOrderStatusChange.add(new TableInfo.Index("index_OrderStatusChange_orderId", false, Arrays.asList("orderId"), Arrays.asList("ASC")));
        _indicesOrderStatusChange.add(new TableInfo.Index("index_OrderStatusChange_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
        _indicesOrderStatusChange.add(new TableInfo.Index("index_OrderStatusChange_sent", false, Arrays.asList("sent"), Arrays.asList("ASC")));
        final TableInfo _infoOrderStatusChange = new TableInfo("OrderStatusChange", _columnsOrderStatusChange, _foreignKeysOrderStatusChange, _indicesOrderStatusChange);
        final TableInfo _existingOrderStatusChange = TableInfo.read(_db, "OrderStatusChange");
        if (!_infoOrderStatusChange.equals(_existingOrderStatusChange)) {
          return new MigrationCallback.ValidationResult(false, "OrderStatusChange(com.dorrania.multipassme.data.OrderStatusChange).\n"
                  + " Expected:\n" + _infoOrderStatusChange + "\n"
                  + " Found:\n" + _existingOrderStatusChange);
        }
        final HashMap<String, TableInfo.Column> _columnsExtraService = new HashMap<String, TableInfo.Column>(10);
        _columnsExtraService.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsExtraService.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsExtraService.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, 1));
        _columnsExtraService.put("maxCount", new TableInfo.Column("maxCount", "INTEGER", false, 0, null, 1));
        _columnsExtraService.put("maxPrice", new TableInfo.Column("maxPrice", "INTEGER", false, 0, null, 1));
        _columnsExtraService.put("reqFile", new TableInfo.Column("reqFile", "INTEGER", true, 0, null, 1));
        _columnsExtraService.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
        _columnsExtraService.put("imageSent", new TableInfo.Column("imageSent", "INTEGER", true, 0, null, 1));
        _columnsExtraService.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsExtraService.put("price", new TableInfo.Column("price", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExtraService = new HashSet<TableInfo.ForeignKey>(0);
        // An empty index set matches the lack of CREATE INDEX statements for ExtraService. Adding
        // an index in onCreate without adding it here would fail validation.
        final HashSet<TableInfo.Index> _indicesExtraService = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExtraService = new TableInfo("ExtraService", _columnsExtraService, _foreignKeysExtraService, _indicesExtraService);
        final TableInfo _existingExtraService = TableInfo.read(_db, "ExtraService");
        if (!_infoExtraService.equals(_existingExtraService)) {
          return new MigrationCallback.ValidationResult(false, "ExtraService(com.dorrania.multipassme.data.ExtraService).\n"
                  + " Expected:\n" + _infoExtraService + "\n"
                  + " Found:\n" + _existingExtraService);
        }
        // All five HitchhikeTariff columns are NOT NULL in the CREATE statement, so every notNull
        // flag below is true.
        final HashMap<String, TableInfo.Column> _columnsHitchhikeTariff = new HashMap<String, TableInfo.Column>(5);
        _columnsHitchhikeTariff.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHitchhikeTariff.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsHitchhikeTariff.put("minimalCost", new TableInfo.Column("minimalCost", "INTEGER", true, 0, null, 1));
        _columnsHitchhikeTariff.put("townKmPrice", new TableInfo.Column("townKmPrice", "INTEGER", true, 0, null, 1));
        _columnsHitchhikeTariff.put("minutesPrice", new TableInfo.Column("minutesPrice", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHitchhikeTariff = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHitchhikeTariff = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHitchhikeTariff = new TableInfo("HitchhikeTariff", _columnsHitchhikeTariff, _foreignKeysHitchhikeTariff, _indicesHitchhikeTariff);
        final TableInfo _existingHitchhikeTariff = TableInfo.read(_db, "HitchhikeTariff");
        if (!_infoHitchhikeTariff.equals(_existingHitchhikeTariff)) {
          return new MigrationCallback.ValidationResult(false, "HitchhikeTariff(com.dorrania.multipassme.data.HitchhikeTariff).\n"
                  + " Expected:\n" + _infoHitchhikeTariff + "\n"
                  + " Found:\n" + _existingHitchhikeTariff);
        }
        final HashMap<String, TableInfo.Column> _columnsInspectionAngle = new HashMap<String, TableInfo.Column>(6);
        // Primary-key position 1 is recorded even though the key was declared as PRIMARY KEY(`id`)
        // at table level.
        _columnsInspectionAngle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsInspectionAngle.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0, null, 1));
        _columnsInspectionAngle.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsInspectionAngle.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0, null, 1));
        _columnsInspectionAngle.put("ready", new TableInfo.Column("ready", "INTEGER", true, 0, null, 1));
        _columnsInspectionAngle.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInspectionAngle = new HashSet<TableInfo.ForeignKey>(0);
        // Three single-column indexes, on sessionId, ready and sent, match the statements in
        // onCreate.
        final HashSet<TableInfo.Index> _indicesInspectionAngle = new HashSet<TableInfo.Index>(3);
        _indicesInspectionAngle.add(new TableInfo.Index("index_InspectionAngle_sessionId", false, Arrays.asList("sessionId"), Arrays.asList("ASC")));
        _indicesInspectionAngle.add(new TableInfo.Index("index_InspectionAngle_ready", false, Arrays.asList("ready"), Arrays.asList("ASC")));
        _indicesInspectionAngle.add(new TableInfo.Index("index_InspectionAngle_sent", false, Arrays.asList("sent"), Arrays.asList("ASC")));
        final TableInfo _infoInspectionAngle = new TableInfo("InspectionAngle", _columnsInspectionAngle, _foreignKeysInspectionAngle, _indicesInspectionAngle);
        final TableInfo _existingInspectionAngle = TableInfo.read(_db, "InspectionAngle");
        if (!_infoInspectionAngle.equals(_existingInspectionAngle)) {
          return new MigrationCallback.ValidationResult(false, "InspectionAngle(com.dorrania.multipassme.data.InspectionAngle).\n"
                  + " Expected:\n" + _infoInspectionAngle + "\n"
                  + " Found:\n" + _existingInspectionAngle);
        }
        final HashMap<String, TableInfo.Column> _columnsNewsItem = new HashMap<String, TableInfo.Column>(7);
        _columnsNewsItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNewsItem.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsNewsItem.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsNewsItem.put("sourceName", new TableInfo.Column("sourceName", "TEXT", false, 0, null, 1));
        _columnsNewsItem.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsNewsItem.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsNewsItem.put("confirmed", new TableInfo.Column("confirmed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsItem = new HashSet<TableInfo.Index>(1);
        // The column list and the order list are parallel: read and confirmed each get ASC, and
        // their order must match the CREATE INDEX statement.
        _indicesNewsItem.add(new TableInfo.Index("index_NewsItem_read_confirmed", false, Arrays.asList("read", "confirmed"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoNewsItem = new TableInfo("NewsItem", _columnsNewsItem, _foreignKeysNewsItem, _indicesNewsItem);
        final TableInfo _existingNewsItem = TableInfo.read(_db, "NewsItem");
        if (!_infoNewsItem.equals(_existingNewsItem)) {
          return new MigrationCallback.ValidationResult(false, "NewsItem(com.dorrania.multipassme.data.NewsItem).\n"
                  + " Expected:\n" + _infoNewsItem + "\n"
                  + " Found:\n" + _existingNewsItem);
        }
        final HashMap<String, TableInfo.Column> _columnsChatItem = new HashMap<String, TableInfo.Column>(9);
        // Unlike the other tables, the key column is TEXT, matching ChatItem's string id.
        _columnsChatItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsChatItem.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsChatItem.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsChatItem.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsChatItem.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, 1));
        _columnsChatItem.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0, null, 1));
        _columnsChatItem.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, 1));
        _columnsChatItem.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, 1));
        _columnsChatItem.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatItem = new HashSet<TableInfo.ForeignKey>(0);
        // ChatItem has one index, on sent, matching its single CREATE INDEX statement.
        final HashSet<TableInfo.Index> _indicesChatItem = new HashSet<TableInfo.Index>(1);
        _indicesChatItem.add(new TableInfo.Index("index_ChatItem_sent", false, Arrays.asList("sent"), Arrays.asList("ASC")));
        final TableInfo _infoChatItem = new TableInfo("ChatItem", _columnsChatItem, _foreignKeysChatItem, _indicesChatItem);
        final TableInfo _existingChatItem = TableInfo.read(_db, "ChatItem");
        if (!_infoChatItem.equals(_existingChatItem)) {
          return new MigrationCallback.ValidationResult(false, "ChatItem(com.dorrania.multipassme.data.ChatItem).\n"
                  + " Expected:\n" + _infoChatItem + "\n"
                  + " Found:\n" + _existingChatItem);
        }
        // Reached only when all seven tables matched. A success result carries a null message.
        return new MigrationCallback.ValidationResult(true, null);
      }

      // Stores the opened database in the base class's field first, then sets up invalidation
      // tracking on that same connection.
      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    });
    // The helper builder needs a Context, so a missing one fails here with a clear message instead
    // of later inside the factory.
    final Context _context = config.context;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The configured factory builds the helper from the database name and the callback above.
    // Schema creation, validation and the open steps run through that callback.
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(config.name).callback(_openCallback).build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The schema has no shadow tables or views, so both maps are empty. The tracker watches only
    // the seven tables named after them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Position","OrderStatusChange","ExtraService","HitchhikeTariff","InspectionAngle","NewsItem","ChatItem");
  }

  /**
   * Empties every table in one transaction, then reclaims the file's space.
   */
  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, unless the database has been set up to allow them, because
    // deleting every row and then running VACUUM can take a long time.
    super.assertNotMainThread();
    // Row deletes need a writable connection, taken from the same open helper the base class
    // manages.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is begun through the base class rather than directly on _db, so the base
      // class's transaction handling applies.
      super.beginTransaction();
      // This list must hold the same seven names as createInvalidationTracker. A table missing
      // here keeps its rows after the call.
      for (String table : new String[] {"Position", "OrderStatusChange", "ExtraService", "HitchhikeTariff", "InspectionAngle", "NewsItem", "ChatItem"}) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      // Without this mark, endTransaction rolls back and every DELETE above is undone.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction always ends, even if a DELETE throws. The checkpoint
      // and VACUUM after it also run in that failure case.
      super.endTransaction();
      // A full checkpoint copies write-ahead-log pages into the main file before VACUUM. The
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When this call happened within a caller's own
      // still-open transaction, the rows are cleared but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * No automatic migrations exist, so the specs passed in are ignored and the list is always
   * empty.
   */
  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The empty set means no AutoMigrationSpec class has to be supplied when the database is
    // built.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // AppDao is listed with an empty list, meaning it needs no type converters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * Uses double-checked locking. The unlocked read serves every call after the first, and the
   * second null check inside synchronized stops two threads that both saw null from building two
   * objects.
   */
  @Override
  public AppDao dao() {
    if (this.dao != null) {
      return this.dao;
    } else {
      synchronized(this) {
        if(this.dao == null) {
          // LocalDataSourceImpl is built with this database and returned under its AppDao type.
          // Later calls return this same instance.
          this.dao = new LocalDataSourceImpl(this);
        }
        return this.dao;
      }
    }
  }
}
