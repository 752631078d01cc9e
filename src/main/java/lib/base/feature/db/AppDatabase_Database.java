/*
 * DBFlow's DatabaseHolder builds this definition. The constructor first registers the migrations,
 * keyed by version, and then registers one model adapter per table. The three overrides tie the
 * definition to AppDatabase's name and version. When a stored database is older than
 * AppDatabase.VERSION, DBFlow runs, in ascending order, the migrations whose keys lie above the
 * stored version and up to the current one.
 */
package lib.base.feature.db;

import app.device.store.ChannelAbilityIndex;
import app.device.store.ChannelStreamIndex;
import app.device.store.ChannelThumbnailIndex;
import app.device.store.DeviceAttachmentIndex;
import app.device.store.DeviceCategoryIndex;
import app.device.store.DeviceStateIndex;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.taltalia.publico.db.entity.QvDeviceBean_Table;
import com.taltalia.qvfun.publico.entity.AppInfo_Table;
import com.taltalia.qvfun.publico.entity.AppTask_Table;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceBatterInfo_Table;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitle_Table;
import com.taltalia.qvfun.publico.entity.Device_Table;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo_Table;
import com.taltalia.qvfun.publico.entity.SubDeviceBean_Table;

/**
 * The definition of AppDatabase: its table adapters and, per version, the migrations that add the
 * columns later versions brought. Written by hand in place of the class DBFlow's annotation processor
 * generates.
 */
public final class AppDatabase_Database extends DatabaseDefinition {

    public AppDatabase_Database(DatabaseHolder holder) {
        // Each key is the version the migration upgrades to. For example, a database stored at
        // version 4 and opened at VERSION 7 runs keys 5, 6 and 7 (ChannelStreamIndex,
        // DeviceCategoryIndex and DeviceAttachmentIndex) and skips keys 2 to 4.
        addMigration(2, new ChannelAbilityIndex(Channel.class));
        addMigration(3, new ChannelThumbnailIndex(Channel.class));
        addMigration(4, new DeviceStateIndex(Device.class));
        addMigration(5, new ChannelStreamIndex(Channel.class));
        addMigration(6, new DeviceCategoryIndex(Device.class));
        // 7 is the highest key and equals AppDatabase.VERSION; a new migration needs a higher key
        // together with a matching VERSION, or DBFlow never reaches it.
        addMigration(7, new DeviceAttachmentIndex(Device.class));
        // Each adapter gets the holder, so DBFlow can find the database of each table by its model
        // class.
        addModelAdapter(new Device_Table(this), holder);
        addModelAdapter(new Channel_Table(this), holder);
        addModelAdapter(new DeviceBatterInfo_Table(this), holder);
        addModelAdapter(new FishEyeConfigInfo_Table(this), holder);
        addModelAdapter(new SubDeviceBean_Table(this), holder);
        addModelAdapter(new AppInfo_Table(this), holder);
        addModelAdapter(new AppTask_Table(this), holder);
        addModelAdapter(new DeviceTimeTitle_Table(this), holder);
        addModelAdapter(new QvDeviceBean_Table(this), holder);
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return AppDatabase.class;
    }

    @Override
    public String getDatabaseName() {
        return AppDatabase.NAME;
    }

    @Override
    public int getDatabaseVersion() {
        // DBFlow compares this number with the version stored in the database file to decide which
        // migrations to run.
        return AppDatabase.VERSION;
    }
}
