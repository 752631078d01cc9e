/*
 * Extends DeviceAddView to receive a list of nested Extend entries from DeviceConfigListInfo and
 * to show or hide that list.
 */
package device.add.view;

import com.taltalia.qvfun.device.add.common.DeviceAddView;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;

import java.util.List;

public interface ModelListView extends DeviceAddView {
    void showModels(List<DeviceConfigListInfo.Model.Category.Type.Extend> models);

    void setListVisible(boolean visible);
}
