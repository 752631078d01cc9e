package app.device.store;

import b.f.a.a.e.d_2;
import b.f.a.a.e.g.a_2;

import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Channel_Table;

public class ChannelThumbnailIndex extends a_2<Channel> {

    public ChannelThumbnailIndex(Class<Channel> table) {
        super(table);
    }

    /**
     * Adds the text thumbnail and integer switch state columns after the base step.
     */
    @Override
    public void b() {
        super.b();
        a(d_2.TEXT, Channel_Table.thumbnail.d());
        a(d_2.INTEGER, Channel_Table.switchState.d());
    }
}
