/*
 * Manages QR codes that unlock door locks on device channels. loadUnlockChannels fetches
 * attachment info and builds a list of enabled channels with their enabled locks, numbered 1 and
 * 2, all unselected. onQrCodeDone and addQrCode both use that list, and addQrCode also marks the
 * locks an existing code covers. createQrCode turns the selected locks into a create request; the
 * other methods rename or delete a code by its info string. Each callback stops if the view is
 * detached and then hides loading.
 */
package app.device.settings.presenter;

import app.device.settings.contract.QrCodeView;
import app.device.settings.contract.UnlockQrCodeListView;
import app.device.settings.contract.UnlockQrCodeView;
import app.util.DateUtil;
import app.util.DebugLog;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.device.manage.model.bean.LockChannelInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class UnlockQrCodePresenter extends DevicePresenter<UnlockQrCodeView, QrCodeView> implements UnlockQrCodeListView {

    public UnlockQrCodePresenter(UnlockQrCodeView mView, QrCodeView qrCodeView) {
        super(mView, qrCodeView);
    }

    /**
     * The listener runs only when the load succeeds and the view is attached; after an error code
     * it is never called. A null channel list passes it an empty list.
     */
    private void loadUnlockChannels(LoadListener<List<LockChannelInfo>> listener) {
        getView().showLoading();
        getModel().loadAttachments(result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (result.getCode() != 0) {
                getView().showError(result.getCode());
                return;
            }
            QvDeviceAttachmentInfo attachmentInfo = result.getResult();
            DebugLog.info("update device channels info: " + attachmentInfo.toString());

            List<LockChannelInfo> channelInfoList = new ArrayList<>();
            if (attachmentInfo.getChannelList() == null) {
                DebugLog.info("attachment info is null");
                listener.onResult(new QvResult<>(channelInfoList));
                return;
            }

            // Only lock numbers 1 and 2 are checked. A channel is added only if it is enabled and
            // has at least one enabled lock. Example: an enabled channel where only lock 2 is
            // enabled gives one entry holding just lock 2.
            for (QvDeviceAttachmentInfo.Channel channel : attachmentInfo.getChannelList()) {
                LockChannelInfo qvLockChannelInfo = null;
                if (channel.isEnable()) {
                    if (attachmentInfo.isLockEnable(channel.getId(), 1)) {
                        qvLockChannelInfo = new LockChannelInfo();
                        qvLockChannelInfo.setChannelId(channel.getId());
                        qvLockChannelInfo.setChannelName(channel.getName());
                        LockChannelInfo.LockInfo qvLockInfo = new LockChannelInfo.LockInfo();
                        qvLockInfo.setLockNum(1);
                        // getLock is called only after isLockEnable returned true for the same
                        // channel and lock number.
                        qvLockInfo.setName(attachmentInfo.getLock(channel.getId(), 1).getName());
                        qvLockInfo.setSelected(false);
                        qvLockChannelInfo.getLockList().add(qvLockInfo);
                    }
                    if (attachmentInfo.isLockEnable(channel.getId(), 2)) {
                        // Created here only when lock 1 was not enabled, so both locks share one
                        // channel entry.
                        if (qvLockChannelInfo == null) {
                            qvLockChannelInfo = new LockChannelInfo();
                            qvLockChannelInfo.setChannelId(channel.getId());
                            qvLockChannelInfo.setChannelName(channel.getName());
                        }
                        LockChannelInfo.LockInfo qvLockInfo = new LockChannelInfo.LockInfo();
                        qvLockInfo.setLockNum(2);
                        qvLockInfo.setName(attachmentInfo.getLock(channel.getId(), 2).getName());
                        qvLockInfo.setSelected(false);
                        qvLockChannelInfo.getLockList().add(qvLockInfo);
                    }
                }
                if (qvLockChannelInfo != null) {
                    channelInfoList.add(qvLockChannelInfo);
                }
            }
            listener.onResult(new QvResult<>(channelInfoList));
        });
    }

    @Override
    public void deleteQrCode(String qrCodeInfo) {
        getView().showLoading();
        // The model takes a list, so the single info string is wrapped in one.
        List<String> qrCodeInfoList = new ArrayList<>();
        qrCodeInfoList.add(qrCodeInfo);
        getModel().deleteUnlockQrCodes(qrCodeInfoList, code -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (code == 0) {
                getView().hideQrCodes();
            } else {
                getView().showError(code);
            }
        });
    }

    @Override
    public void onQrCodeDone() {
        loadUnlockChannels(result -> {
            // Shown only when at least one channel has an enabled lock; an empty list shows
            // nothing.
            if (result.getResult().size() > 0) {
                getView().showQrCodes(result.getResult());
            }
        });
    }

    @Override
    public void addQrCode(QvDeviceUnlockQrCodeInfo.QrCode code) {
        loadUnlockChannels(result -> {
            List<LockChannelInfo> channels = result.getResult();
            // Channels of the code are matched to loaded channels by id. Code channels missing
            // from the loaded list are skipped, and matched ones take the code's channel name.
            for (QvDeviceUnlockQrCodeInfo.Channel channel : code.getChannelList()) {
                for (LockChannelInfo channelInfo : channels) {
                    if (channelInfo.getChannelId() == channel.getChannelNum()) {
                        channelInfo.setChannelName(channel.getChannelName());
                        for (QvDeviceUnlockQrCodeInfo.Lock lock : channel.getLockList()) {
                            channelInfo.setLockSelected(lock.getLockNum(), true);
                            channelInfo.setLockName(lock.getLockNum(), lock.getLockDescribe());
                        }
                        break;
                    }
                }
            }
            // Every loaded channel is shown, including unmatched ones whose locks stay unselected.
            getView().showQrCodes(channels);
        });
    }

    @Override
    public void createQrCode(String qrCodeName, int useNum, int times, List<LockChannelInfo> channels) {
        getView().showLoading();
        List<QvDeviceCreateUnlockQrCodeInfo.Channel> channelList = new ArrayList<>();
        // Only selected locks are copied, and channels with none selected are dropped. Example: a
        // channel with lock 1 selected and lock 2 not becomes one request channel holding lock 1.
        for (LockChannelInfo channel : channels) {
            List<QvDeviceCreateUnlockQrCodeInfo.Lock> lockList = new ArrayList<>();
            for (LockChannelInfo.LockInfo lock : channel.getLockList()) {
                if (lock.isSelected()) {
                    QvDeviceCreateUnlockQrCodeInfo.Lock createLock = new QvDeviceCreateUnlockQrCodeInfo.Lock();
                    createLock.setLockNum(lock.getLockNum());
                    createLock.setName(lock.getName());
                    lockList.add(createLock);
                }
            }
            if (lockList.size() > 0) {
                QvDeviceCreateUnlockQrCodeInfo.Channel createChannel = new QvDeviceCreateUnlockQrCodeInfo.Channel();
                createChannel.setChannelNum(channel.getChannelId());
                createChannel.setChannelName(channel.getChannelName());
                createChannel.setLockList(lockList);
                channelList.add(createChannel);
            }
        }

        // With no selected lock at all, no request is sent: loading is hidden and a hint is shown.
        if (channelList.size() <= 0) {
            getView().hideLoading();
            getView().showToastRes(R.string.key_no_select_lock_hint);
        } else {
            QvDeviceCreateUnlockQrCodeInfo createUnlockQrCodeInfo = new QvDeviceCreateUnlockQrCodeInfo();
            createUnlockQrCodeInfo.setQrCodeName(qrCodeName);
            createUnlockQrCodeInfo.setChannelList(channelList);
            createUnlockQrCodeInfo.setTimes(times);
            // The start time is the current time as a UTC string; times and useNum are passed
            // unchanged.
            createUnlockQrCodeInfo.setStartTime(DateUtil.nowUtcString());
            createUnlockQrCodeInfo.setUseNum(useNum);
            getModel().createUnlockQrCode(createUnlockQrCodeInfo, result -> {
                if (!isViewAttached()) return;
                getView().hideLoading();
                if (result.getCode() != 0) {
                    getView().showError(result.getCode());
                } else {
                    // The code given to the view is built from the request object. Only its info
                    // string comes from the response, and the URL is passed separately.
                    QvDeviceUnlockQrCodeInfo.QrCode qrCode = createUnlockQrCodeInfo.toQvDeviceUnlockQrCodeInfoQrCode();
                    qrCode.setQrCodeInfo(result.getResult().getQrCodeInfo());
                    getView().bindQrCodeName(qrCode, result.getResult().getUrl());
                }
            });
        }
    }

    @Override
    public void updateQrCodeName(QvDeviceUnlockQrCodeInfo.QrCode qrCode, String qrCodeName) {
        getView().showLoading();
        String qrCodeInfo = qrCode.getQrCodeInfo();
        QvDeviceModifyUnlockQrCodeName reqInfo = new QvDeviceModifyUnlockQrCodeName();
        reqInfo.setQrCodeInfo(qrCodeInfo);
        reqInfo.setName(qrCodeName);
        getModel().renameUnlockQrCode(reqInfo, code -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            if (code == 0) {
                // The local name changes only after the server accepts it; then the view reloads
                // the code.
                qrCode.setQrCodeName(qrCodeName);
                getView().loadQrCode();
            } else {
                getView().showError(code);
            }
        });
    }
}
