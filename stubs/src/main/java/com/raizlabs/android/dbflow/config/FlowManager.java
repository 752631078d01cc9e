// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): the entry
// point. init loads the app's GeneratedDatabaseHolder (the class DBFlow's annotation processor would
// generate; the app holds it hand-written) and applies each database's config.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FlowManager {

    private static final String DATABASE_HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static FlowConfig config;
    private static DatabaseHolder databaseHolder;

    private FlowManager() {
    }

    public static void init(Context context) {
        init(FlowConfig.builder(context).build());
    }

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        if (databaseHolder == null) {
            try {
                databaseHolder = (DatabaseHolder) Class.forName(DATABASE_HOLDER_CLASS).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load " + DATABASE_HOLDER_CLASS, e);
            }
        }
        for (DatabaseConfig databaseConfig : flowConfig.databaseConfigMap().values()) {
            DatabaseDefinition definition = databaseHolder.getDatabase(databaseConfig.databaseClass());
            if (definition == null) {
                throw new IllegalArgumentException("Database " + databaseConfig.databaseClass() + " is not registered");
            }
            definition.applyDatabaseConfig(databaseConfig);
        }
    }

    /**
     * Closes every database and forgets the config; the next init starts afresh.
     */
    public static synchronized void destroy() {
        if (databaseHolder != null) {
            for (DatabaseDefinition definition : databaseHolder.getDatabaseDefinitions()) {
                definition.destroy();
            }
        }
        databaseHolder = null;
        config = null;
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return config.getContext();
    }

    private static DatabaseHolder getDatabaseHolder() {
        if (databaseHolder == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return databaseHolder;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = getDatabaseHolder().getDatabase(databaseClass);
        // DBFlow throws its own InvalidDBConfiguration here and in getDatabaseForTable; this stub
        // throws IllegalArgumentException, so a catch written for the library's type would not
        // catch it.
        if (definition == null) {
            throw new IllegalArgumentException("Database " + databaseClass + " is not registered");
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = getDatabaseHolder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("Model " + table + " is not a registered table");
        }
        return definition;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }
}
