/*
 * Lists, edits, creates and deletes a device's share records through the device-user facade.
 * Listing and editing convert the facade's QvDeviceShareInfo into the app's DeviceShareInfo. Each
 * converted record is stamped with a device id or server uid and a fixed OEM id string. Creating
 * and deleting pass the listener straight through. Every failure reports only the facade's result
 * code.
 */
package app.share.impl;

import app.device.control.DeviceUserFacade;
import app.share.view.ShareInfoRepository;
import app.util.DebugLog;

import app.mvp.BaseController;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDeviceShareInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareInfoRepositoryImpl extends BaseController implements ShareInfoRepository {

    @Override
    public void loadShareList(String deviceId, final LoadListener<List<DeviceShareInfo>> listener) {
        DeviceUserFacade.getInstance().queryDeviceShares(deviceId, result -> {
            // On failure the listener gets only the code and no list, so callers must check for
            // success before reading the result.
            if (!result.retSuccess()) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            List<QvDeviceShareInfo> qvDeviceShareInfoList = result.getResult();
            // The list is presized to the server list and gets one DeviceShareInfo per entry, in
            // the same order. An empty server list gives an empty result list, not an error.
            List<DeviceShareInfo> deviceShareInfoList = new ArrayList<>(qvDeviceShareInfoList.size());
            for (QvDeviceShareInfo qvShareInfo : qvDeviceShareInfoList) {
                DeviceShareInfo deviceShareInfo = new DeviceShareInfo();
                // The uid comes from the requested device id, not from the server entry.
                deviceShareInfo.setUid(deviceId);
                // updateShareInfo stamps the same literal, so records from both paths carry
                // matching OEM ids.
                deviceShareInfo.setOemId("A0060");
                deviceShareInfo.setOwnerId(qvShareInfo.getOwnerId());
                deviceShareInfo.setShareCode(qvShareInfo.getShareCode());
                deviceShareInfo.setUrl(qvShareInfo.getUrl());
                deviceShareInfo.setPowers(qvShareInfo.getPowers());
                deviceShareInfo.setName(qvShareInfo.getName());
                deviceShareInfo.setExpireTime(qvShareInfo.getExpireTime());
                deviceShareInfo.setCount(qvShareInfo.getCount());
                deviceShareInfo.setLimits(qvShareInfo.getLimits());
                deviceShareInfo.setId(qvShareInfo.getId());
                deviceShareInfoList.add(deviceShareInfo);
            }
            listener.onResult(new QvResult<>(deviceShareInfoList));
        });
    }

    @Override
    public void updateShareInfo(DeviceShareInfo shareInfo, final LoadListener<DeviceShareInfo> listener) {
        // Sends name, powers and the use limit; the server reply then overwrites the identity
        // fields below.
        DeviceUserFacade.getInstance().queryShareInfo(shareInfo.getUid(),
                shareInfo.getName(),
                shareInfo.getPowers(),
                String.valueOf(shareInfo.getLimits()),
                new LoadListener<QvDeviceShareInfo>() {
                    @Override
                    public void onResult(QvResult<QvDeviceShareInfo> result) {
                        if (!result.retSuccess()) {
                            listener.onResult(new QvResult<DeviceShareInfo>(result.getCode()));
                            return;
                        }
                        // The caller's object is changed in place and then returned, so anyone
                        // holding the passed shareInfo sees the server's values. Name, powers,
                        // limits and count keep what the caller set.
                        QvDeviceShareInfo shareInfoResult = result.getResult();
                        shareInfo.setUid(shareInfoResult.getUid());
                        shareInfo.setId(shareInfoResult.getId());
                        shareInfo.setShareCode(shareInfoResult.getShareCode());
                        shareInfo.setUrl(shareInfoResult.getUrl());
                        shareInfo.setOwnerId(shareInfoResult.getOwnerId());
                        shareInfo.setExpireTime(shareInfoResult.getExpireTime());
                        shareInfo.setOemId("A0060");
                        DebugLog.info("info: " + shareInfo.toString());
                        listener.onResult(new QvResult<>(shareInfo));
                    }
                });
    }

    @Override
    public void createShare(String deviceId, String shareAccount, String endTime, SimpleLoadListener listener) {
        // Device id, account and end time are forwarded unchanged, and the facade's reply goes
        // straight to the listener.
        DeviceUserFacade.getInstance().modifyDevice(deviceId, shareAccount, endTime, listener);
    }

    @Override
    public void deleteShare(DeviceShareInfo shareInfo, SimpleLoadListener listener) {
        // Only the record's id is sent, so it must be set. Records from loadShareList and
        // updateShareInfo both carry it.
        DeviceUserFacade.getInstance().removeDevice(shareInfo.getId(), listener);
    }

}
