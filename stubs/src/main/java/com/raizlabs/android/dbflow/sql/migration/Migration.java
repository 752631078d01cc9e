// Replacement for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry here): a step run
// when the database is upgraded to the version it is registered for.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {

    void onPreMigrate();

    void migrate(DatabaseWrapper database);

    void onPostMigrate();
}
