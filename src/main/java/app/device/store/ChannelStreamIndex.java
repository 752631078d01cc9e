/*
 * Schema migration for the Channel table that adds an INTEGER column for streamMode, named from
 * the generated Channel_Table key so it matches the model's mapping.
 */
package app.device.store;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;

public class ChannelStreamIndex extends AlterTableMigration<Channel> {

    public ChannelStreamIndex(Class<Channel> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(SQLiteType.INTEGER, Channel_Table.streamMode.getCursorKey());
    }
}
