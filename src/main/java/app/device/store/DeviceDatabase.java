/*
 * Opens the app's DBFlow database through SQLCipher, using as its passphrase a string made from
 * KeyStoreCipher.getAesKey.
 */
package app.device.store;

import app.util.KeyStoreCipher;

import com.raizlabs.android.dbflow.sqlcipher.SQLCipherOpenHelper;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public class DeviceDatabase extends SQLCipherOpenHelper {

    public DeviceDatabase(DatabaseDefinition holder,DatabaseHelperListener appDbHolder) {
        super(holder,appDbHolder);
    }

    @Override
    protected String getCipherSecret() {
        // This must give the same passphrase the file was encrypted with, or the existing database
        // can't be opened.
        return new String(KeyStoreCipher.getAesKey());
    }
}
