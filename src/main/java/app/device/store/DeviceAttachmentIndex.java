package app.device.store;

import b.f.a.a.e.d_2;
import b.f.a.a.e.g.a_2;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;

public class DeviceAttachmentIndex extends a_2<Device> {

    public DeviceAttachmentIndex(Class<Device> table) {
        super(table);
    }

    /**
     * Adds the text attachment show info column after the base step.
     */
    @Override
    public void b() {
        super.b();
        a(d_2.TEXT, Device_Table.attachmentShowInfo.d());
    }
}
