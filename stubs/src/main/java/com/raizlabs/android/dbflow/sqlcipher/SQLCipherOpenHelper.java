// Replacement for DBFlow 4's SQLCipher module (com.raizlabs.android.dbflow.sqlcipher, not served by any
// registry here). SQLCipher's native library does not run on this host, so the database is a plain
// android.database.sqlite file: the subclass's cipher secret is asked for by nothing here.
package com.raizlabs.android.dbflow.sqlcipher;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;

public abstract class SQLCipherOpenHelper extends FlowSQLiteOpenHelper {

    public SQLCipherOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(databaseDefinition, listener);
    }

    /**
     * The key SQLCipher would open the database with.
     */
    protected abstract String getCipherSecret();
}
