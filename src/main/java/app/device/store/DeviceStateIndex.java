/*
 * Schema migration for the Device table that adds two columns, INTEGER for deviceConfigState and
 * TEXT for deviceType, both named from generated Device_Table keys so they match the model's
 * mapping.
 */
package app.device.store;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;

public class DeviceStateIndex extends AlterTableMigration<Device> {

    public DeviceStateIndex(Class<Device> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(SQLiteType.INTEGER, Device_Table.deviceConfigState.getCursorKey());
        addColumn(SQLiteType.TEXT, Device_Table.deviceType.getCursorKey());
    }
}
