package com.taltalia.qvfun.publico.util;

import android.graphics.Bitmap;

import app.device.util.ActivityTracker;
import app.core.common.util.BlurEngine;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.taltalia.qvfun.publico.util.BlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }

        // A new engine is built on every call, using the tracked activity as its context.
        BlurEngine mBlurEngine = BlurEngine.create(ActivityTracker.getInstance());

        mBlurEngine.setBitmap(toTransform);
        mBlurEngine.setRadius(10);
        // Sampling 8 works on a reduced copy before blurring; outWidth and outHeight are ignored,
        // so the output size follows the engine.
        mBlurEngine.setSampling(8);
        mBlurEngine.setMode(BlurEngine.BlurMode.FAST_BLUR);
        return mBlurEngine.build();
    }

    /**
     * The class id is written to the digest, so every instance produces the same cache key, which
     * differs from an untransformed load's.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    /**
     * All instances are equal because none holds any settings; this must stay consistent with the
     * cache key and hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
