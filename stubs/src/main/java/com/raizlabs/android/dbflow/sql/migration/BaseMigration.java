// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): a migration
// with nothing to do before or after.
package com.raizlabs.android.dbflow.sql.migration;

public abstract class BaseMigration implements Migration {

    @Override
    public void onPreMigrate() {
    }

    @Override
    public void onPostMigrate() {
    }
}
