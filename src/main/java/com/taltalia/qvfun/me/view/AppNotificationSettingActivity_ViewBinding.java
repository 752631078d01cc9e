/*
 * Wires the notification screen's three option rows. Each row view is found by id, cast into the
 * activity's field and given one shared click listener that calls the activity's onViewClicked.
 * The row views are also kept here, so unbind can remove the listeners after the activity's fields
 * are nulled.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

public class AppNotificationSettingActivity_ViewBinding implements Unbinder {
    private AppNotificationSettingActivity target;

    /**
     * Kept so unbind can detach the listener from this row; the same holds for the two fields
     * below.
     */
    private View doNotDisturbView;

    private View soundView;

    private View vibrationView;

    public AppNotificationSettingActivity_ViewBinding(final AppNotificationSettingActivity target, View source) {
        this.target = target;

        // One debouncing listener serves all three rows. Butter Knife's debouncing ignores further
        // clicks until the re-enable step posted by the first click runs, so two quick taps on
        // different rows trigger only the first.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        };
        // findRequiredView throws if the id is missing from the layout; castView then throws if
        // the view is not a MyOptionView.
        doNotDisturbView = Utils.findRequiredView(source, R.id.ov_do_not_disturb, "field 'ovDoNotDisturb' and method 'onViewClicked'");
        target.ovDoNotDisturb = Utils.castView(doNotDisturbView, R.id.ov_do_not_disturb, "field 'ovDoNotDisturb'", MyOptionView.class);
        doNotDisturbView.setOnClickListener(listener);
        soundView = Utils.findRequiredView(source, R.id.ov_sound, "field 'ovSound' and method 'onViewClicked'");
        target.ovSound = Utils.castView(soundView, R.id.ov_sound, "field 'ovSound'", MyOptionView.class);
        soundView.setOnClickListener(listener);
        vibrationView = Utils.findRequiredView(source, R.id.ov_vibration, "field 'ovVibration' and method 'onViewClicked'");
        target.ovVibration = Utils.castView(vibrationView, R.id.ov_vibration, "field 'ovVibration'", MyOptionView.class);
        vibrationView.setOnClickListener(listener);
    }

    @Override
    public void unbind() {
        AppNotificationSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ovDoNotDisturb = null;
        target.ovSound = null;
        target.ovVibration = null;

        // Removing the listeners stops the row views from calling into the unbound activity.
        doNotDisturbView.setOnClickListener(null);
        doNotDisturbView = null;
        soundView.setOnClickListener(null);
        soundView = null;
        vibrationView.setOnClickListener(null);
        vibrationView = null;
    }
}
