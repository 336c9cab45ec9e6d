/*
 * Room generates the concrete subclass; all data access goes through the DAO that dao() returns.
 */
package com.dorrania.multipassme.db;

import androidx.room.RoomDatabase;

import unnamed.AppDao;

/**
 * The app's Room database, schema version 10; AppDatabase_Impl is its implementation.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract AppDao dao();
}
