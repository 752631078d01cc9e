/*
 * Activity base for screens about one device: onCreate resolves the device and channel before the
 * parent onCreate runs, so subclass setup can use uid, device and channel. Every intent from
 * createIntent forwards uid, channel number and connect mode, which the next screen of this kind
 * reads back in onCreate, so the context flows along the screen chain. openActivity and
 * openActivityForResult both go through createIntent.
 */
package com.taltalia.qvfun.publico.base;

import android.content.Intent;
import android.os.Bundle;

import app.util.DebugLog;

import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;

import app.mvp.BasePresenter2;

public abstract class TitlebarBaseDeviceActivity<P extends BasePresenter2> extends TitlebarBaseActivity<P> {
    protected String uid;
    protected Device device;
    protected Channel channel;
    protected int connectMode;

    @Override
    public void openActivityForResult(Class clz , int reqCode) {
        Intent intent = createIntent(clz);
        startActivityForResult(intent , reqCode);
    }

    /**
     * Passes the device context on to every opened screen; omits the channel number if channel was not resolved.
     */
    @Override
    protected Intent createIntent(Class aClass) {
        Intent intent = new Intent(this, aClass);
        intent.putExtra("intent_device_uid", uid);
        if (channel != null) {
            intent.putExtra("intent_device_channel_num", channel.getChannelNum());
        }
        intent.putExtra("intent_device_connect_mode", connectMode);
        return intent;
    }


    @Override
    public void openActivity(Class clz) {
        Intent intent = createIntent(clz);
        startActivity(intent);
    }

    protected boolean isDirectConnectMode() {
        return connectMode == 1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra gives 0, which is not the mode isDirectConnectMode checks for.
        connectMode = getIntent().getIntExtra("intent_device_connect_mode", 0);
        // Channel 1 is used in direct mode or when the channel extra is absent.
        int targetChannelNum = 1;
        if ( isDirectConnectMode() ) {
            // In direct mode the device comes from the session, not the intent, and its cid
            // becomes uid; no channel number is read from the intent.
            device = UserSession.currentDevice;
            if (device != null) {
                uid = device.getCid();
            }
        } else {
            uid = getIntent().getStringExtra("intent_device_uid");
            targetChannelNum = getIntent().getIntExtra("intent_device_channel_num", 1);
            DebugLog.info("uid = " + uid + " channel = " + targetChannelNum);
            device = DeviceList.getDevice(uid);
        }

        if (this.device == null) {
            DebugLog.info("device is null!");
        } else {
            if (this.device.isHaveMultiChannel()) {
                // The first channel whose number matches wins; with no match channel stays null.
                for (Channel ch : device.getChannelList()) {
                    if ( ch.getChannelNum() == targetChannelNum) {
                        this.channel = ch;
                        break;
                    }
                }
            } else {
                this.channel = device.getOnlyChannel();
            }

            if (channel != null) {
                DebugLog.info("uid = " + uid + " channel = " + channel.getChannelNum() + " : " + channel.getName());
            } else {
                DebugLog.info("channel is null!");
            }
        }

        // Called last so these fields are set before BaseActivity.onCreate and anything the parent
        // runs from it.
        super.onCreate(savedInstanceState);
    }
}
