package app.device.store;

import b.f.a.a.e.d_2;
import b.f.a.a.e.g.a_2;

import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;

public class ChannelAbilityIndex extends a_2<Channel> {

    public ChannelAbilityIndex(Class<Channel> table) {
        super(table);
    }

    /**
     * Adds the text ability column after the base step.
     */
    @Override
    public void b() {
        super.b();
        a(d_2.TEXT, Channel_Table.ability.d());
    }
}
