package app.device.store;

import b.f.a.a.e.d_2;
import b.f.a.a.e.g.a_2;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.Device_Table;

public class DeviceStateIndex extends a_2<Device> {

    public DeviceStateIndex(Class<Device> table) {
        super(table);
    }

    /**
     * Adds the integer config state and text device type columns after the base step.
     */
    @Override
    public void b() {
        super.b();
        a(d_2.INTEGER, Device_Table.deviceConfigState.d());
        a(d_2.TEXT, Device_Table.deviceType.d());
    }
}
