/*
 * Shows a dialog of four wheels for editing one light schedule point: a mode wheel, hour and
 * minute wheels, and a signed offset wheel. Callers chain setOffsetRange, setVisibleCount and
 * setLightConfig, then call build(). build() wires the listeners, fills the wheels from the
 * config, sizes the window and overlays a selection stroke. Changing the mode swaps the time
 * wheels and the offset wheel between real data and disabled "-" placeholders, and remembers the
 * last real position on each. OK writes the mode, offset and time back into the config and
 * notifies the listener; cancel only notifies.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.model.LightPlan;
import app.util.DebugLog;
import app.util.ScreenUtils2;

import com.thomson.athomesecurity.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class LightTimeDialog extends Dialog {
    private WheelView<String> modeWheel;
    private WheelView<String> hourWheel;
    private WheelView<String> minuteWheel;
    private WheelView<String> offsetWheel;
    private WheelView.WheelViewStyle wheelStyle;
    private Button okButton;
    private Button cancelButton;
    private List<String> modeList;
    private List<String> hourList;
    private List<String> minuteList;
    private List<String> offsetList;
    private List<String> placeholderList;

    /**
     * Largest offset magnitude: the offset wheel lists 2 * offsetRange + 1 entries, and index
     * offsetRange is "00".
     */
    private int offsetRange;
    /**
     * Rows shown on each side of the selected row: every wheel shows visibleCount * 2 + 1 rows,
     * and the placeholder list has that same length, so it must be set before build().
     */
    private int visibleCount;

    private Context context;
    private View contentView;
    private LayoutInflater inflater;
    private RelativeLayout parentLayout;
    private TextView strokeView;

    private OnChangeListener changeListener;
    /**
     * Point being edited, changed in place on OK; when null, the wheels show defaults and OK only
     * logs.
     */
    private LightPlan.TimePoint lightConfig;
    /**
     * Last positions picked on a wheel holding real values, so that switching the mode back
     * restores them; -1 means nothing has been picked yet and the default is used.
     */
    private int savedHourPosition = -1;
    private int savedMinutePosition = -1;
    private int savedOffsetPosition = -1;
    // Skips the first mode selection callback, which comes from the initial setup
    boolean ignoreNextSelection = true;

    /**
     * Only inflates the layout and finds the views; the wheels stay empty until build() runs after
     * the setters.
     */
    public LightTimeDialog(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * Lazily builds "00" to "59", so a list index equals the minute value and setupWheels can
     * select a parsed minute directly by its number.
     */
    private List<String> getMinuteList() {
        if (minuteList == null) {
            minuteList = new ArrayList<String>() {
                {
                    for (int i = 0; i < 60; i++) {
                        String data = i + "";
                        if (i < 10) {
                            data = "" + "0" + i;
                        }
                        add(data);
                    }
                }
            };
        }
        return minuteList;
    }

    /**
     * Filler of "-" entries, one per visible row, for disabled wheels. It is cached on first use,
     * so visibleCount must already be set. The "-" text is what rememberPosition and the OK
     * handler test for.
     */
    private List<String> getPlaceholderList() {
        if (placeholderList == null) {
            placeholderList = new ArrayList<String>() {
                {
                    for (int i = 0; i < visibleCount * 2 +1; i++) {
                        add("-");
                    }
                }
            };
        }
        return placeholderList;
    }

    /**
     * Chooses the wheel data by mode. With no config, or for modes 0 and 1, the hour and minute
     * wheels get disabled placeholders and the offset wheel is live. Mode 2 does the reverse.
     * Other mode values leave the wheels unfilled.
     */
    private void setupWheels() {
        if (lightConfig == null) {
            setupWheel(modeWheel, getModeList(), -1);
            setupWheel(hourWheel, getPlaceholderList(), -1);
            setupWheel(minuteWheel, getPlaceholderList(), -1);
            hourWheel.setEnabled(false);
            minuteWheel.setEnabled(false);
            setupWheel(offsetWheel, getOffsetList(offsetRange), -1);
        } else {
            switch (lightConfig.getMode()) {
                case 0:
                    setupWheel(modeWheel, getModeList(), 0);
                    setupWheel(hourWheel, getPlaceholderList(), -1);
                    setupWheel(minuteWheel, getPlaceholderList(), -1);
                    hourWheel.setEnabled(false);
                    minuteWheel.setEnabled(false);
                    // The offset index is value + offsetRange: with offsetRange 2 and getEnabled()
                    // of -1, position 1 selects "-01".
                    setupWheel(offsetWheel, getOffsetList(offsetRange), lightConfig.getEnabled() + offsetRange);
                    break;
                case 1:
                    setupWheel(modeWheel, getModeList(), 1);
                    setupWheel(hourWheel, getPlaceholderList(), -1);
                    setupWheel(minuteWheel, getPlaceholderList(), -1);
                    hourWheel.setEnabled(false);
                    minuteWheel.setEnabled(false);
                    setupWheel(offsetWheel, getOffsetList(offsetRange), lightConfig.getEnabled() + offsetRange);
                    break;
                case 2:
                    String s = lightConfig.getTime();
                    String[] splits = s.split(":");
                    // A time without three colon-separated parts falls back to 12:30:00.
                    if (splits.length < 3) {
                        splits = new String[]{"12", "30", "00"};
                    }
                    setupWheel(modeWheel, getModeList(), 2);
                    // Hour and minute positions equal their numbers because both lists start at
                    // "00"; for example, "07:45:00" selects indices 7 and 45.
                    setupWheel(hourWheel, getHourList(), Integer.parseInt(splits[0]));
                    setupWheel(minuteWheel, getMinuteList(), Integer.parseInt(splits[1]));
                    setupWheel(offsetWheel, getPlaceholderList(), -1);
                    offsetWheel.setEnabled(false);
                    break;
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflated without a parent; setupWindow later attaches it with addContentView.
        contentView = inflater.inflate(R.layout.layout_dialog_loop, null);
        modeWheel = (WheelView) contentView.findViewById(R.id.wv1);
        hourWheel = (WheelView) contentView.findViewById(R.id.wv2);
        minuteWheel = (WheelView) contentView.findViewById(R.id.wv3);
        offsetWheel = (WheelView) contentView.findViewById(R.id.wv4);
        parentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_parent);
        okButton = (Button) contentView.findViewById(R.id.btn_ok);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
    }

    private void setupWindow() {
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The width is the real display width less 100 pixels; for example, 1080 becomes 980.
        lp.width = getScreenSize(context).x - 100;
        window.setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        addContentView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @SuppressLint("DefaultLocale")
    private void bindListeners() {
        // Positions 0 and 1 switch to the offset editor and position 2 to the hour/minute editor.
        // The first callback is swallowed so restoreSelection does not replace the positions
        // setupWheels just loaded from the config with defaults.
        modeWheel.setOnWheelItemSelectedListener((i, s) -> {
            if (i <= 1) {
                if (ignoreNextSelection) {
                    ignoreNextSelection = false;
                    return;
                }
                restoreSelection(true);
            } else {
                if (ignoreNextSelection) {
                    ignoreNextSelection = false;
                    return;
                }
                restoreSelection(false);
            }
        });

        // Each wheel records its own position whenever a real value is chosen.
        hourWheel.setOnWheelItemSelectedListener((i, s) -> rememberPosition(hourWheel));
        minuteWheel.setOnWheelItemSelectedListener((i, s) -> rememberPosition(minuteWheel));
        offsetWheel.setOnWheelItemSelectedListener((i, s) -> rememberPosition(offsetWheel));

        okButton.setOnClickListener((v) -> {
            // The mode comes from the wheel position and the other values from the shown text,
            // which is "-" on a disabled wheel.
            int mode = modeWheel.getCurrentPosition();
            String hour = hourWheel.getSelectionItem();
            String minute = minuteWheel.getSelectionItem();
            String offset = offsetWheel.getSelectionItem();
            // Without a config the choice is only logged, and the dialog stays open.
            if (lightConfig == null) {
                DebugLog.debug(String.format("hghgok:%s,%s,%s, mode:%d", hour, minute, offset, mode));
            } else {
                // Fixed-time mode shows the placeholder offset, so 0 is stored. Otherwise
                // Integer.parseInt reads the signed text: "+05" gives 5, "-03" gives -3 and "00"
                // gives 0.
                if ("-".equals(offset)) {
                    lightConfig.setEnabled(0);
                } else {
                    lightConfig.setEnabled(Integer.parseInt(offset));
                }

                switch (mode) {
                    case 0:
                        lightConfig.setMode(0);
                        break;
                    case 1:
                        lightConfig.setMode(1);
                        break;
                    case 2:
                        lightConfig.setMode(2);
                        // Seconds are always written as 00; hour "08" and minute "15" give
                        // "08:15:00".
                        lightConfig.setTime(hour + ":" + minute + ":00");
                        break;
                }

                // false tells the listener the edit was accepted; the config has already been
                // updated by this point.
                if (changeListener != null) {
                    changeListener.onChange(false);
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener((v) -> {
            // true marks a cancel; the config is left untouched.
            if (changeListener != null) {
                changeListener.onChange(true);
            }
            dismiss();
        });
    }

    private void addSelectionStroke() {
        // Posted so it runs after layout, when getMItemH returns the measured row height.
        modeWheel.post(() -> {
            strokeView = new StrokeView(context);
            int hDivider = modeWheel.getMItemH();
            RelativeLayout.LayoutParams vpParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, hDivider);
            // The top margin skips visibleCount rows plus 40dp, so the one-row stroke sits at row
            // index visibleCount, the middle of the 2 * visibleCount + 1 rows. For example, 3 rows
            // of 50px give 150px + 40dp.
            vpParams.setMargins(20 , hDivider * visibleCount + ScreenUtils2.dpToPx(40.0F), 20, 0);
            strokeView.setLayoutParams(vpParams);
            parentLayout.addView(strokeView);
        });
    }

    public void setOnInfoChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Three entries whose positions 0, 1 and 2 are the mode numbers stored in the config and read
     * back on OK.
     */
    private List<String> getModeList() {
        if (modeList == null) {
            modeList = new ArrayList<String>() {
                {
                    add(context.getString(R.string.key_light_sunrise));
                    add(context.getString(R.string.key_light_sunset));
                    add(context.getString(R.string.key_light_fixed_time));
                }
            };
        }
        return modeList;
    }

    /**
     * Builds "00" to "23". The index equals the hour, and the default middle index, 24 / 2 = 12,
     * is "12".
     */
    private List<String> getHourList() {
        if (hourList == null) {
            hourList = new ArrayList<String>() {
                {
                    for (int i = 0; i < 24; i++) {
                        String data = i + "";
                        if (i < 10) {
                            data = "" + "0" + i;
                        }
                        add(data);
                    }
                }
            };
        }
        return hourList;
    }

    /**
     * Must be set before build(); the offset list is built once, from the value present when it is
     * first requested.
     */
    public LightTimeDialog setOffsetRange(int offsetRange) {
        this.offsetRange = offsetRange;
        return this;
    }

    public LightTimeDialog setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
        return this;
    }

    /**
     * Kept by reference: OK changes this object rather than creating a new one.
     */
    public LightTimeDialog setLightConfig(LightPlan.TimePoint config) {
        this.lightConfig = config;
        return this;
    }

    /**
     * Listeners are bound first so that the mode wheel's initial selection from setupWheels
     * reaches the listener that ignoreNextSelection expects to skip.
     */
    public LightTimeDialog build() {
        bindListeners();
        setupWheels();
        setupWindow();
        addSelectionStroke();
        return this;
    }

    /**
     * Builds signed, zero-padded labels from -offsetRange to +offsetRange; for 2 these are "-02",
     * "-01", "00", "+01", "+02". The parameter is only read when the list is first built.
     */
    private List<String> getOffsetList(int offsetRange) {
        if (offsetList == null) {
            offsetList = new ArrayList<String>() {
                {
                    for (int i = -offsetRange; i <= offsetRange; i++) {
                        String data = Math.abs(i)+ "";
                        if (Math.abs(i) < 10) {
                            data = "" + "0" + Math.abs(i);
                        }
                        if (i < 0) {
                            data = "-" + data;
                        } else if (i > 0) {
                            data = "+" + data;
                        }
                        add(data);
                    }
                }
            };
        }
        return offsetList;
    }

    /**
     * Applies the shared style, sets the wheel to visibleCount * 2 + 1 rows, loads the data and
     * schedules the selection; a null list leaves the wheel's data as it was.
     */
    private void setupWheel(WheelView<String> wheel, List<String> data, int pos) {
        // Created once and shared by all four wheels.
        if (wheelStyle == null) {
            wheelStyle = new WheelView.WheelViewStyle();
            wheelStyle.textSize = 16;
            wheelStyle.selectedTextColor = context.getResources().getColor(R.color.colorPrimary);
            wheelStyle.backgroundColor = context.getResources().getColor(R.color.transparent);
        }
        wheel.setStyle(wheelStyle);
        wheel.setSkin(WheelView.Skin.None);
        wheel.setWheelSize(visibleCount * 2 + 1);
        if (data != null) {
            wheel.setWheelData(data);
            wheel.setWheelAdapter(new ArrayWheelAdapter<>(context));
            // A negative position selects the middle item
            wheel.post(() -> {
                if (pos < 0) {
                    wheel.setSelection(data.size() / 2);
                } else {
                    wheel.setSelection(pos);
                }
            });
        }
    }

    /**
     * Only the wheel that fired is checked, and placeholder picks are ignored so they never
     * overwrite a real saved position.
     */
    private void rememberPosition(WheelView<String> src) {
        if (src == hourWheel && !"-".equals(hourWheel.getSelectionItem())) {
            savedHourPosition = hourWheel.getCurrentPosition();
        }
        if (src == minuteWheel && !"-".equals(minuteWheel.getSelectionItem())) {
            savedMinutePosition = minuteWheel.getCurrentPosition();
        }
        if (src == offsetWheel && !"-".equals(offsetWheel.getSelectionItem())) {
            savedOffsetPosition = offsetWheel.getCurrentPosition();
        }
    }

    /**
     * true shows offsets and blanks the time; false does the reverse. When nothing has been saved,
     * the defaults are offset index offsetRange ("00"), hour index 12 and minute index 30.
     */
    private void restoreSelection(boolean isSunRiseOrSet) {
        if (isSunRiseOrSet) {
            hourWheel.setWheelData(getPlaceholderList());
            hourWheel.setSelection(getPlaceholderList().size() / 2);
            hourWheel.setEnabled(false);
            minuteWheel.setWheelData(getPlaceholderList());
            minuteWheel.setSelection(getPlaceholderList().size() / 2);
            minuteWheel.setEnabled(false);
            offsetWheel.setWheelData(getOffsetList(offsetRange));
            offsetWheel.setEnabled(true);
            int p00 = savedOffsetPosition < 0 ? offsetRange : savedOffsetPosition;
            offsetWheel.setSelection(p00);
        } else {
            hourWheel.setWheelData(getHourList());
            hourWheel.setEnabled(true);
            int p0 = savedHourPosition < 0 ? getHourList().size() / 2 : savedHourPosition;
            hourWheel.setSelection(p0);
            minuteWheel.setWheelData(getMinuteList());
            minuteWheel.setEnabled(true);
            int p1 = savedMinutePosition < 0 ? getMinuteList().size() / 2 : savedMinutePosition;
            minuteWheel.setSelection(p1);
            offsetWheel.setWheelData(getPlaceholderList());
            offsetWheel.setSelection(getPlaceholderList().size() / 2);
            offsetWheel.setEnabled(false);
        }
        DebugLog.debug("hghg:restore::" + isSunRiseOrSet + "," + savedHourPosition + "," + savedMinutePosition + "," + savedOffsetPosition);
    }

    /**
     * getRealMetrics gives the full display size, including system bars; returns null when there
     * is no window service.
     */
    public Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        int x = dm.widthPixels;
        int y = dm.heightPixels;
        return new Point(x, y);
    }

    /**
     * onChange(true) follows cancel; onChange(false) follows an OK that has already written the
     * config.
     */
    public interface OnChangeListener {
        void onChange(boolean isCancel);
    }
}
