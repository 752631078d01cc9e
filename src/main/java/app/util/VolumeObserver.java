/*
 * Reports the music stream volume to a VolumeListener whenever the system broadcasts a volume
 * change. register installs a VolumeReceiver on the given context, and unregister removes it and
 * drops the listener. The receiver reaches the observer through a WeakReference, so it never keeps
 * the observer alive and does nothing once the observer is gone.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeObserver {
    private AudioManager audioManager;
    private Context context;
    private VolumeListener listener;
    private boolean registered = false;
    private VolumeReceiver receiver;

    public VolumeObserver(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getStreamVolume() {
        // -1 means no AudioManager; the receiver skips negative values, so the listener is not
        // called in that case.
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
    }

    public int getMaxVolume() {
        // Falls back to 15 when no AudioManager was obtained.
        return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 15;
    }

    public VolumeListener getListener() {
        return listener;
    }

    public void register() {
        receiver = new VolumeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        try {
            context.registerReceiver(receiver, filter);
            // Set only after registration succeeds, so unregister does not try to remove a
            // receiver that was never added.
            registered = true;
        } catch (Exception e) {
            DebugLog.logException(e);
        }

    }

    public void unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                // If unregisterReceiver throws, the listener and the flag keep their values.
                this.listener = null;
                this.registered = false;
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public interface VolumeListener {
        void onVolumeChanged(int i);
    }

    private static class VolumeReceiver extends BroadcastReceiver {
        private WeakReference<VolumeObserver> owner;

        public VolumeReceiver(VolumeObserver observer) {
            this.owner = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the volume-changed action with a stream-type extra of 3 passes; other streams,
            // and a missing extra that defaults to -1, are ignored. The volume passed on is read
            // fresh from AudioManager, not taken from the intent.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == 3) {
                VolumeObserver observer = this.owner.get();
                if (observer != null) {
                    VolumeListener listener = observer.getListener();
                    if (listener != null) {
                        int volume = observer.getStreamVolume();
                        if (volume >= 0) {
                            listener.onVolumeChanged(volume);
                        }
                    }
                }
            }

        }
    }
}
