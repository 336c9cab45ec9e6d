/*
 * Defines Room schema migrations that step the database from version 1 to 10, one version per
 * object. Room runs a migration when upgrading from its start version to its end version, then
 * checks the resulting schema against the entities. Column types, nullability, keys and index
 * names therefore must match the entity definitions of the target version. The CREATE statements
 * use IF NOT EXISTS, so they do not fail on a table or index that already exists.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Shared instances meant for Room's migration list; each constructor passes its start and end
 * version to super.
 */
public final class Migrations {
    public static final Migration1To2 MIGRATION_1_2 = new Migration1To2();
    public static final Migration2To3 MIGRATION_2_3 = new Migration2To3();
    public static final Migration3To4 MIGRATION_3_4 = new Migration3To4();
    public static final Migration4To5 MIGRATION_4_5 = new Migration4To5();
    public static final Migration5To6 MIGRATION_5_6 = new Migration5To6();
    public static final Migration6To7 MIGRATION_6_7 = new Migration6To7();
    public static final Migration7To8 MIGRATION_7_8 = new Migration7To8();
    public static final Migration8To9 MIGRATION_8_9 = new Migration8To9();
    public static final Migration9To10 MIGRATION_9_10 = new Migration9To10();

    public static final class Migration1To2 extends Migration {
        public Migration1To2() {
            super(1, 2);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase sqliteDatabase) {
            // direction is nullable REAL, so existing rows get NULL.
            sqliteDatabase.execSQL("ALTER TABLE Position ADD direction REAL");
            // SQLite requires a default when ALTER TABLE adds a NOT NULL column, so existing rows
            // get taxing = 1.
            sqliteDatabase.execSQL("ALTER TABLE Position ADD taxing INTEGER NOT NULL DEFAULT 1");
        }
    }

    public static final class Migration2To3 extends Migration {
        public Migration2To3() {
            super(2, 3);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase sqliteDatabase) {
            // ExtraService's autoincrement id is its key, and its NOT NULL flags must match the
            // entity, or Room's post-migration check fails.
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ExtraService` (`text` TEXT, `price` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image` TEXT, `groupId` INTEGER NOT NULL, `maxCount` INTEGER, `maxPrice` INTEGER, `reqFile` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `imageSent` INTEGER NOT NULL)");
        }
    }

    public static final class Migration3To4 extends Migration {
        public Migration3To4() {
            super(3, 4);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase sqliteDatabase) {
            // HitchhikeTariff is a new table, so its NOT NULL pricing columns need no defaults.
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `HitchhikeTariff` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `minimalCost` INTEGER NOT NULL, `townKmPrice` INTEGER NOT NULL, `minutesPrice` INTEGER NOT NULL)");
        }
    }

    public static final class Migration4To5 extends Migration {
        public Migration4To5() {
            super(4, 5);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase sqliteDatabase) {
            // InspectionAngle's id is a plain integer primary key without AUTOINCREMENT.
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `InspectionAngle` (`id` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, `name` TEXT, `filepath` TEXT, `ready` INTEGER NOT NULL, `sent` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // The index names follow Room's index_Table_column pattern, which Room compares when
            // it validates the schema.
            sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_InspectionAngle_sessionId` ON `InspectionAngle` (`sessionId`)");
            sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_InspectionAngle_ready` ON `InspectionAngle` (`ready`)");
            sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_InspectionAngle_sent` ON `InspectionAngle` (`sent`)");
        }
    }

    public static final class Migration5To6 extends Migration {
        public Migration5To6() {
            super(5, 6);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase sqliteDatabase) {
            // altitude is stored as nullable TEXT, not as a number.
            sqliteDatabase.execSQL("ALTER TABLE Position ADD altitude TEXT");
        }
    }

    public static final class Migration6To7 extends Migration {
        public Migration6To7() {
            super(6, 7);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase sqliteDatabase) {
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `NewsItem` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `read` INTEGER NOT NULL, `confirmed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // A single composite index covers lookups by read and confirmed together.
            sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_NewsItem_read_confirmed` ON `NewsItem` (`read`, `confirmed`)");
        }
    }

    public static final class Migration7To8 extends Migration {
        public Migration7To8() {
            super(7, 8);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase sqliteDatabase) {
            // sourceName is nullable, so existing news rows get NULL.
            sqliteDatabase.execSQL("ALTER TABLE NewsItem ADD sourceName TEXT");
        }
    }

    public static final class Migration8To9 extends Migration {
        public Migration8To9() {
            super(8, 9);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase sqliteDatabase) {
            // ChatItem uses a TEXT primary key, so ids are strings.
            sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ChatItem` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `filename` TEXT, `mimeType` TEXT, `width` INTEGER, `height` INTEGER, `sent` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_ChatItem_sent` ON `ChatItem` (`sent`)");
        }
    }

    public static final class Migration9To10 extends Migration {
        public Migration9To10() {
            super(9, 10);
        }

        @Override
        public final void migrate(SupportSQLiteDatabase sqliteDatabase) {
            // Unlike the NOT NULL taxing column added to Position in the 1-to-2 step, this taxing
            // column is nullable INTEGER with no default.
            sqliteDatabase.execSQL("ALTER TABLE OrderStatusChange ADD taxing INTEGER");
        }
    }
}
