/*
 * Saves a device and syncs one channel for its cid through DeviceStore, then reads both back. It
 * then deletes only the device and checks that neither the device nor any channel under that uid
 * remains.
 */
package app.device.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceStoreTest {

    @Test
    public void savedDeviceAndChannelsAreReadBackAndDeleted() {
        Device device = new Device();
        device.setCid("UIDSTORE001");
        device.setDeviceName("Porch");
        device.setAddType(UserSession.getAuthMode());
        device.save();
        Channel channel = new Channel();
        channel.setUid("UIDSTORE001");
        channel.setName("Porch CH2");
        channel.setChannelNum(2);
        channel.setAddType(UserSession.getAuthMode());
        DeviceStore.syncChannels("UIDSTORE001", Arrays.asList(channel));

        Device stored = DeviceStore.getDeviceByCid("UIDSTORE001");
        assertEquals("Porch", stored.getDeviceName());
        // get(0) assumes this device is the only stored one with channels, so it comes first in
        // the list.
        assertEquals("Porch CH2", DeviceStore.getDevicesWithChannels().get(0).getChannelList().get(0).getName());

        // Only the device is deleted; the empty channel list that follows shows the deletion also
        // removes the channels stored under its cid.
        stored.delete();
        assertNull(DeviceStore.getDeviceByCid("UIDSTORE001"));
        assertEquals(0, DeviceStore.getChannelsByUid("UIDSTORE001").size());
    }
}
