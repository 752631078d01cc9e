/*
 * Holds the state of one preview window: the channel it shows, the surface controller that
 * supplies its player core and GL view, its fish-eye config, its OSD info, and the flags that the
 * presenter and DefaultPlayerOperations read and set. The device is always reached through the
 * channel. The core exists only while a surface controller is attached, which is what
 * DefaultPlayerOperations checks before acting. Most flags are public fields that callers change
 * directly.
 */
package app.player.session;

import app.media.preview.PreviewGridAdapter;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.FishEyeConfigInfo;
import com.taltalia.qvfun.publico.widget.SurfaceController;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PlayerSession {
    private int state = 0;
    /**
     * Stays -1 until the window is placed; it is both public and set through setWindowIndex.
     */
    public int windowIndex = -1;
    private Channel channel;
    private SurfaceController surfaceController;
    private FishEyeConfigInfo fishEyeConfig;
    private QvDeviceOsdInfo osdInfo = null;
    private Date date;
    public int defaultStream = 6;
    public int lastPosition = -1;

    public int lastState = -1;

    public boolean dirty;
    public boolean audioOn = false;
    public boolean recordingVideo = false;

    public boolean visible = true;
    public boolean fullScreen = false;
    public boolean paused = false;
    public boolean listening = false;
    /** The audio track of the window is on. */
    public boolean talking = false;
    public boolean enabled = true;
    /**
     * Set by play and cleared by release3 in DefaultPlayerOperations; stop2 leaves it set.
     */
    public boolean playing = false;

    private SimpleDateFormat timeFormatter;
    private PreviewGridAdapter.PreviewViewHolder fishEyeCallback;


    public Device getDevice() {
        // Reads the device from the channel, so a channel must be set first.
        return channel.getDevice();
    }

    public QvDeviceOsdInfo getOsdInfo() {
        return osdInfo;
    }

    public FishEyeConfigInfo getFishEyeConfig() {
        return fishEyeConfig;
    }

    public int getState() {
        return state;
    }

    public QvPlayerCore getQvPlayerCore() {
        // Null when no surface controller is attached.
        return surfaceController != null ? surfaceController.getQvPlayerCore() : null;
    }

    public SimpleDateFormat getTimeFormatter() {
        if (timeFormatter == null) {
            // Built once from the OSD time format on first use and then cached. OSD info must
            // therefore be set before the first call, and a later setOsdInfo does not change the
            // pattern. Times are formatted in UTC with English names.
            timeFormatter = new SimpleDateFormat(getOsdInfo().getTimeFormat(), Locale.ENGLISH);
            timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return timeFormatter;
    }

    public SurfaceController getSurfaceController() {
        return surfaceController;
    }

    public MyGLSurfaceView getSurfaceView() {
        return surfaceController != null ? surfaceController.getSurfaceView() : null;
    }

    public int getWindowIndex() {
        return windowIndex;
    }

    public PreviewGridAdapter.PreviewViewHolder getFishEyeCallback() {
        return fishEyeCallback;
    }

    public void setOsdInfo(QvDeviceOsdInfo osdInfo) {
        this.osdInfo = osdInfo;
    }

    public Date getDate() {
        // One Date object is created on first use and returned on every call, so a change made by
        // one caller is seen by all.
        if (date == null) {
            date = new Date();
        }
        return date;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setFishEyeConfig(FishEyeConfigInfo fishEyeConfig) {
        this.fishEyeConfig = fishEyeConfig;
    }

    public void setFishEyeCallback(PreviewGridAdapter.PreviewViewHolder fishEyeCallback) {
        this.fishEyeCallback = fishEyeCallback;
    }

    public void setSurfaceController(SurfaceController surfaceController) {
        this.surfaceController = surfaceController;
    }

    public void setWindowIndex(int windowIndex) {
        this.windowIndex = windowIndex;
    }
}
