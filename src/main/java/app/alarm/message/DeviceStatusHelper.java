/*
 * Sets the shared status look of a device or channel row: cover snapshot, offline overlay and
 * hint, and the connection icon. DeviceListAdapter calls bindStatus from both its single-channel
 * and vertical channel rows, passing that row's own views.
 */
package app.alarm.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.publico.util.ImageUtil;
import com.thomson.athomesecurity.R;

import java.io.File;

class DeviceStatusHelper {
    // 设备／通道设置在线离线显示的 view 重叠的层级效果 通用

    public static void bindStatus(Device device, Channel channel, ImageView onlineP2pIcon, ImageView coverImage, ImageView coverCoverImage, TextView hintText) {

        // A device counts as online only when it is bound and reports online; an unbound device is
        // always drawn offline.
        boolean isOffline = !(device.isBindDevice() && device.isShowOnline());

        String bgUrl;
        // A locally saved snapshot named after the device cid takes precedence. The fallback is the
        // channel's thumbnail, which the player writes into the thumbnail folder. The string
        // concatenation assumes lastUrl ends with a separator.
        File file = new File(UserSession.lastUrl, device.getCid() + ".jpg");
        if (file.exists()) {
            bgUrl = UserSession.lastUrl + device.getCid() + ".jpg";
        } else {
            bgUrl = SDKVariates.THUMBNAIL_PATH + DeviceManager.getInstance().getSnapshotFileName(channel);
        }
        ImageUtil.loadImage(coverImage.getContext(), coverImage, bgUrl, isOffline);
        hintText.setVisibility(isOffline ? View.VISIBLE : View.GONE);
        coverCoverImage.setVisibility(isOffline ? View.VISIBLE : View.GONE);
        // The text is shown only when offline. It reads offline for bound devices, share-cancelled
        // for unbound shared ones, and asks for a password otherwise.
        hintText.setText(device.isBindDevice() ? R.string.key_offline : device.isShareDevice() ? R.string.key_share_cancel : R.string.key_enter_password);

        // P2P takes precedence over LAN when both report online.
        if (device.isP2pShowOnline()) {
            onlineP2pIcon.setImageResource(R.drawable.device_status_p2p_online);
        } else if (device.isLanOnline()) {
            onlineP2pIcon.setImageResource(R.drawable.device_status_lan_online);
        } else {
            onlineP2pIcon.setImageResource(R.drawable.device_status_offline_all);
        }
    }

}
