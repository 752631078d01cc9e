/*
 * List view contract that shows a list of Device entries and handles an Intent delivered as a
 * result.
 */
package app.gallery.contract;

import android.content.Intent;

import com.taltalia.qvfun.publico.entity.Device;

import java.util.List;

import app.mvp.BaseListView;

public interface DeviceSelectView extends BaseListView {
    void showDevices(List<Device> devices);

    void handleIntentResult(Intent data);
}
