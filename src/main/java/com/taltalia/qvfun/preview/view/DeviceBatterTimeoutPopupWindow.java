/*
 * Centered popup that can't be dismissed by an outside tap, shows a countdown hint and lets the
 * user continue before the countdown ends. showAt starts a CountdownTimer from 10 seconds; its
 * ticks rewrite the hint, and its completion closes the popup and reports onTimeout. The continue
 * button and cancel() release the timer first, so it stops firing. The continue, cancel and
 * timeout paths all go through finishAndNotify, so the listener hears onDismiss before onContinue
 * or onTimeout.
 */
package com.taltalia.qvfun.preview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.thomson.athomesecurity.R;

import java.util.Locale;

import app.util.CountdownTimer;
import app.util.DebugLog;
import razerdp.basepopup.BasePopupWindow;

public class DeviceBatterTimeoutPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private TextView hintText;
    private Button continueButton;
    private Context context;
    private CountdownTimer countdown;
    private BatteryTimeoutListener listener;

    private void updateHint(int maxTime, int remainTime) {
        // Fills the two integer placeholders of key_batter_disconnect_hint in order;
        // Locale.ENGLISH keeps the digits in ASCII form whatever the device locale.
        String format = String.format(Locale.ENGLISH, context.getString(R.string.key_batter_disconnect_hint), maxTime, remainTime);
        hintText.setText(format);
    }

    private void finishAndNotify() {
        dismiss();
        if (listener != null) {
            listener.onDismiss(DeviceBatterTimeoutPopupWindow.this);
        }
    }

    public DeviceBatterTimeoutPopupWindow(Context context) {
        super(context);
        this.context = context;
        hintText = (TextView) findViewById(R.id.tv_batter_hint);
        continueButton = (Button) findViewById(R.id.bt_batter_continue);
        // The lambda reads countdown only when the button is clicked, by which time the
        // constructor has assigned it further down.
        continueButton.setOnClickListener(view -> {
            countdown.release();
            finishAndNotify();
            if (listener != null) {
                listener.onContinue();
            }
        });
        countdown = new CountdownTimer();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup's width follows its content.
        setWidth(-2);
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        setOutSideDismiss(false);
        setPopupFadeEnable(true);
        setPopupGravity(Gravity.CENTER);
    }

    public void showAt(View view) {
        // Start value and listener are set before start() so every tick and the completion go to
        // this popup's callbacks.
        countdown.setStartSeconds(10);
        countdown.setListener(new CountdownTimer.TickListener() {
            @Override
            public void onTick(int remain) {
                updateHint(20, remain);
            }

            @Override
            public void onComplete() {
                finishAndNotify();
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        });
        countdown.start();
        showPopupWindow(view);

        // Writes the hint right after showing so the text isn't empty while waiting for the first
        // tick.
        updateHint(20, 10);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    public void cancel() {
        DebugLog.info("cancel");
        // The timer is released before closing so onComplete can no longer fire and report a
        // timeout after the cancel.
        countdown.release();
        finishAndNotify();
    }

    public void setListener(BatteryTimeoutListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_windows_batter_timeout);
    }

    public interface BatteryTimeoutListener {
        void onContinue();

        void onDismiss(DeviceBatterTimeoutPopupWindow popupWindow);

        void onTimeout();
    }
}
