/*
 * Schema migration for the Device table that adds a TEXT column for attachmentShowInfo, named from
 * the generated Device_Table key so it matches the model's mapping.
 */
package app.device.store;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;

public class DeviceAttachmentIndex extends AlterTableMigration<Device> {

    public DeviceAttachmentIndex(Class<Device> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(SQLiteType.TEXT, Device_Table.attachmentShowInfo.getCursorKey());
    }
}
