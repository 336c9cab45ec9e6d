/*
 * Keeps a final reference to the AppDatabase_Impl it serves and leaves onOpen abstract, so each
 * concrete delegate decides what to do with the SupportSQLiteDatabase once it is open.
 */
package com.dorrania.multipassme.db;

import androidx.sqlite.db.SupportSQLiteDatabase;

import unnamed.MigrationCallback;

/**
 * AppDatabase_Impl's schema delegate: MigrationCallback reaches the database through it, and it
 * hands the opened file to the database.
 */
public abstract class AppDatabase_Impl$Delegate extends MigrationCallback.SchemaDelegate {
    public final AppDatabase_Impl appDatabase;

    public AppDatabase_Impl$Delegate(AppDatabase_Impl appDatabase) {
        this.appDatabase = appDatabase;
    }

    public abstract void onOpen(SupportSQLiteDatabase db);
}
