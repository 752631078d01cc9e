package app.device.store;

import app.util.KeyStoreCipher;

import b.f.a.a.f.b_2;
import b.f.a.a.g.l.f;

import com.raizlabs.android.dbflow.config.c_2;

public class DeviceDatabase extends b_2 {

    public DeviceDatabase(c_2 holder,f appDbHolder) {
        super(holder,appDbHolder);
    }

    /**
     * The database key is built from the bytes returned by KeyStoreCipher.getAesKey using the
     * default charset.
     */
    @Override
    protected String c() {
        return new String(KeyStoreCipher.getAesKey());
    }
}
