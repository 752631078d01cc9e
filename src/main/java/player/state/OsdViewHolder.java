/*
 * Plain mutable holder for one window's OSD overlay. It bundles the overlay's Android views with
 * the data used to fill them: the PlayerState it shows, the last QvDeviceOsdInfo, and a Date and
 * SimpleDateFormat. It has no logic, and every field has a getter and setter pair. Fields stay
 * null, or -1 for the two indexes, until their setter is called, so any getter used before its
 * setter returns that default.
 */
package player.state;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * OSD是显示了一些状态信息的一组View，这里主要作为OSD的一些View的变量都放这里
 */
public class OsdViewHolder {
    /**
     * Starts at -1, which no child index can be, so a holder that has not been placed can be told
     * apart from a placed one.
     */
    private int position = -1;//OSD View嵌套在FrameLayout里面，在FrameLayout里面的位置
    /**
     * Also starts at -1 until setWindowIndex is called, independent of position.
     */
    private int windowIndex = -1;//所在的显示窗口下标
    private View view;
    private MyStrokeTextView titleText;//通道标题
    private TextView timeText;//时间
    private MyStrokeTextView dateText;
    /**
     * Only the widget reference is stored here, and the Chronometer keeps its own base time and
     * running state.
     */
    private Chronometer chronometer;
    private ImageView signalIcon, lockIcon, alarmIcon, recordIcon;//锁，信号，报警和录像的icon
    private FrameLayout frameLayout;//当前所在显示窗口对应的FrameLayout
    private ProgressBar progressBar;//加载进度条
    /**
     * The link runs only from holder to PlayerState, since PlayerState keeps no reference back to
     * its overlay.
     */
    private PlayerState playerState;//当前所在的PlayerState
    private Date date;
    /**
     * SimpleDateFormat is not thread-safe, so the instance held here should be used from one
     * thread at a time.
     */
    private SimpleDateFormat dateFormat;
    /**
     * This is kept apart from PlayerState's own osdInfo field, and nothing here copies one into
     * the other, so the two can differ.
     */
    private QvDeviceOsdInfo osdInfo;

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    public void setDateText(MyStrokeTextView dateText) {
        this.dateText = dateText;
    }

    public void setSignalIcon(ImageView signalIcon) {
        this.signalIcon = signalIcon;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public ImageView getAlarmIcon() {
        return alarmIcon;
    }

    public ImageView getRecordIcon() {
        return recordIcon;
    }

    public ImageView getSignalIcon() {
        return signalIcon;
    }

    public ImageView getLockIcon() {
        return lockIcon;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public int getWindowIndex() {
        return windowIndex;
    }

    public int getPosition() {
        return position;
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public MyStrokeTextView getTitleText() {
        return titleText;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public MyStrokeTextView getDateText() {
        return dateText;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public Date getDate() {
        return date;
    }

    public QvDeviceOsdInfo getOsdInfo() {
        return osdInfo;
    }

    public void setLockIcon(ImageView lockIcon) {
        this.lockIcon = lockIcon;
    }

    public void setAlarmIcon(ImageView alarmIcon) {
        this.alarmIcon = alarmIcon;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setRecordIcon(ImageView recordIcon) {
        this.recordIcon = recordIcon;
    }

    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
    }

    public void setTitleText(MyStrokeTextView titleText) {
        this.titleText = titleText;
    }

    public void setOsdInfo(QvDeviceOsdInfo osdInfo) {
        this.osdInfo = osdInfo;
    }

    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setWindowIndex(int windowIndex) {
        this.windowIndex = windowIndex;
    }

    public void setTimeText(TextView timeText) {
        this.timeText = timeText;
    }

    public Chronometer getChronometer() {
        return chronometer;
    }

    public void setChronometer(Chronometer chronometer) {
        this.chronometer = chronometer;
    }
}
