/*
 * Schema migration for the Channel table that adds two columns, TEXT for thumbnail and INTEGER for
 * switchState. Both are named from generated Channel_Table keys so they match the model's mapping.
 */
package app.device.store;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;

public class ChannelThumbnailIndex extends AlterTableMigration<Channel> {

    public ChannelThumbnailIndex(Class<Channel> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(SQLiteType.TEXT, Channel_Table.thumbnail.getCursorKey());
        addColumn(SQLiteType.INTEGER, Channel_Table.switchState.getCursorKey());
    }
}
