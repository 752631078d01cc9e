/*
 * Schema migration for the Channel table that adds a TEXT column for ability, named from the
 * generated Channel_Table key so it matches the model's column mapping.
 */
package app.device.store;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;

public class ChannelAbilityIndex extends AlterTableMigration<Channel> {

    public ChannelAbilityIndex(Class<Channel> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(SQLiteType.TEXT, Channel_Table.ability.getCursorKey());
    }
}
