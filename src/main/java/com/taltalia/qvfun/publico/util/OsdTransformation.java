/*
 * A Glide transformation that draws an OSD overlay, parsed from the deviceId string, onto each
 * loaded bitmap. It returns the input unchanged when no OSD data is found. Every instance compares
 * equal and hashes to the package name, and nothing is added to the disk cache key, so Glide
 * treats all instances as one transformation whatever their deviceId.
 */
package com.taltalia.qvfun.publico.util;

import android.graphics.Bitmap;

import app.device.util.ActivityTracker;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.manager.DeviceManager;

import java.security.MessageDigest;

public class OsdTransformation extends BitmapTransformation {

    private String deviceId;
    private String packageName = ActivityTracker.getInstance().getPackageName();

    public OsdTransformation(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OsdTransformation;
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if(toTransform==null){
            return null;
        }


        QvDeviceOsdInfo osd = DeviceManager.parseOsdFromFileName(deviceId);
        // The overlay is drawn only when parsing succeeds and the info carries data.
        if (toTransform != null && osd != null && osd.getData()!=null) {
            return OsdRenderer.render(toTransform, osd);
        }

        return toTransform;
    }
}
