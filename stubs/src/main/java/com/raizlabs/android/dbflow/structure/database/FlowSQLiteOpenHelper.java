// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): the
// default open helper, an android.database.sqlite.SQLiteOpenHelper for one database definition.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;

public class FlowSQLiteOpenHelper extends SQLiteOpenHelper implements OpenHelper {

    private final BaseDatabaseHelper databaseHelper;
    private DatabaseHelperListener helperListener;
    private AndroidDatabase androidDatabase;

    public FlowSQLiteOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        // The named file is always opened here, whereas DBFlow passes a null name, and so opens an
        // in-memory database, when the definition is in memory.
        super(FlowManager.getContext(), databaseDefinition.getDatabaseFileName(), null,
                databaseDefinition.getDatabaseVersion());
        this.databaseHelper = new BaseDatabaseHelper(databaseDefinition);
        this.helperListener = listener;
    }

    @Override
    public DatabaseWrapper getDatabase() {
        SQLiteDatabase database = getWritableDatabase();
        if (androidDatabase == null || androidDatabase.getDatabase() != database) {
            androidDatabase = AndroidDatabase.from(database);
        }
        return androidDatabase;
    }

    @Override
    public void setDatabaseListener(DatabaseHelperListener helperListener) {
        this.helperListener = helperListener;
    }

    @Override
    public void closeDB() {
        close();
        androidDatabase = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AndroidDatabase database = AndroidDatabase.from(db);
        if (helperListener != null) {
            helperListener.onCreate(database);
        }
        databaseHelper.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AndroidDatabase database = AndroidDatabase.from(db);
        if (helperListener != null) {
            helperListener.onUpgrade(database, oldVersion, newVersion);
        }
        databaseHelper.onUpgrade(database, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        AndroidDatabase database = AndroidDatabase.from(db);
        if (helperListener != null) {
            helperListener.onOpen(database);
        }
        databaseHelper.onOpen(database);
    }
}
