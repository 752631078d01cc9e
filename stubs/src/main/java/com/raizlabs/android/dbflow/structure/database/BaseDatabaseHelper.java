// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): creates a
// database's tables from its adapters' creation queries and runs its migrations on an upgrade.
package com.raizlabs.android.dbflow.structure.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;
import java.util.Map;

public class BaseDatabaseHelper {

    private final DatabaseDefinition databaseDefinition;

    public BaseDatabaseHelper(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    /**
     * Only the tables are created here, whereas DBFlow's helper also runs the registered
     * migrations on create.
     */
    public void onCreate(DatabaseWrapper database) {
        executeTableCreations(database);
    }

    public void onUpgrade(DatabaseWrapper database, int oldVersion, int newVersion) {
        executeTableCreations(database);
        executeMigrations(database, oldVersion, newVersion);
    }

    /**
     * This is empty here, whereas DBFlow's helper turns on foreign keys on open when the
     * definition supports them.
     */
    public void onOpen(DatabaseWrapper database) {
    }

    protected void executeTableCreations(DatabaseWrapper database) {
        database.beginTransaction();
        try {
            for (ModelAdapter<?> adapter : databaseDefinition.getModelAdapters()) {
                database.execSQL(adapter.getCreationQuery());
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs, in version order, the migrations registered for each version after oldVersion up to
     * newVersion.
     */
    protected void executeMigrations(DatabaseWrapper database, int oldVersion, int newVersion) {
        Map<Integer, List<Migration>> migrationMap = databaseDefinition.getMigrations();
        database.beginTransaction();
        try {
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                List<Migration> migrations = migrationMap.get(version);
                if (migrations == null) {
                    continue;
                }
                for (Migration migration : migrations) {
                    migration.onPreMigrate();
                    migration.migrate(database);
                    migration.onPostMigrate();
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
