/*
 * Builds the invite display for a shared device. showShareInvite either builds a fresh
 * message-invite record from a uid and URL, or uses the share info it is given. showInviteInfo
 * then generates QR and message invite URLs and chooses how expiry is shown. Unlike the other
 * presenters here, it creates its own model in the constructor.
 */
package device.share.presenter;

import android.text.TextUtils;

import app.share.impl.ShareOwnerTasksImpl;
import app.share.view.ShareAcceptTasks;
import app.util.DateUtil;

import app.mvp.BasePresenter;

import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;
import com.taltalia.qvfun.share.view.ShareMoreActivity;

/**
 * 设备、分享账号的分享信息的处理
 */
public class ShareMorePresenter extends BasePresenter<ShareOwnerTasksImpl, ShareMoreActivity> implements
        ShareAcceptTasks {

    public ShareMorePresenter(ShareMoreActivity view) {
        super(new ShareOwnerTasksImpl(), view);
    }

    private void showInviteInfo(DeviceShareInfo shareInfo) {
        // The record's oemId is overwritten before the URLs are generated, so the passed object is
        // changed.
        shareInfo.setOemId("A0060");
        getView().showQrInvite(DeviceManager.getInstance().generateShareUrl(shareInfo, "QrInvite"));
        getView().showMsgInvite(DeviceManager.getInstance().generateShareUrl(shareInfo, "MsgInvite"));
        // An absolute expire time takes priority over a minute count; with neither, the expiry
        // display is turned off with an empty string.
        if (!TextUtils.isEmpty(shareInfo.getExpireTime())) {
            // The stored time is parsed as UTC milliseconds, then formatted for display.
            String time = DateUtil.formatTimestamp(DateUtil.parseUtcMillis(shareInfo.getExpireTime()));
            getView().showExpireTime(true, time);
        } else if (!TextUtils.isEmpty(shareInfo.getExpireMinutes())) {
            getView().showExpireMinutes(true, shareInfo.getExpireMinutes());
        } else {
            getView().showExpireTime(false, "");
        }
    }

    private void buildMsgInvite(String uid, String shareUrl) {
        DeviceShareInfo shareInfo = new DeviceShareInfo();
        shareInfo.setUid(uid);
        shareInfo.setFrom("MsgInvite");
        shareInfo.setAppVersion("3.1.60.8");
        // Requires a signed-in user, because getCurrentUser is dereferenced here without a check.
        shareInfo.setOwnerId(UserSession.getCurrentUser().getId());
        shareInfo.setUrl(shareUrl);
        showInviteInfo(shareInfo);
    }

    public void showShareInvite(String uid, String url, DeviceShareInfo shareInfo) {
        // When url is non-empty, the shareInfo argument is not used.
        if (!TextUtils.isEmpty(url)) {
            buildMsgInvite(uid, url);
        } else {
            showInviteInfo(shareInfo);
        }
    }
}
