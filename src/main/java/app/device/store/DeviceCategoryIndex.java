/*
 * Schema migration for the Device table that adds an INTEGER column for deviceCategory, named from
 * the generated Device_Table key so it matches the model's mapping.
 */
package app.device.store;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;

public class DeviceCategoryIndex extends AlterTableMigration<Device> {

    public DeviceCategoryIndex(Class<Device> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(SQLiteType.INTEGER, Device_Table.deviceCategory.getCursorKey());
    }
}
