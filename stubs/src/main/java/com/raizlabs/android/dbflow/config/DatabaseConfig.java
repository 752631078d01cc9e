// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): per-database
// settings given to FlowManager.init, here the open helper that opens the database.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

public final class DatabaseConfig {

    public interface OpenHelperCreator {
        OpenHelper createHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener helperListener);
    }

    private final Class<?> databaseClass;
    private final OpenHelperCreator openHelperCreator;
    private final DatabaseHelperListener helperListener;

    DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
        openHelperCreator = builder.openHelperCreator;
        helperListener = builder.helperListener;
    }

    public Class<?> databaseClass() {
        return databaseClass;
    }

    public OpenHelperCreator helperCreator() {
        return openHelperCreator;
    }

    public DatabaseHelperListener helperListener() {
        return helperListener;
    }

    /**
     * Unlike DBFlow's builder, this one has no setter for the transaction manager; only the open
     * helper and its listener can be set here.
     */
    public static final class Builder {
        final Class<?> databaseClass;
        OpenHelperCreator openHelperCreator;
        DatabaseHelperListener helperListener;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder openHelper(OpenHelperCreator openHelper) {
            this.openHelperCreator = openHelper;
            return this;
        }

        public Builder helperListener(DatabaseHelperListener helperListener) {
            this.helperListener = helperListener;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
