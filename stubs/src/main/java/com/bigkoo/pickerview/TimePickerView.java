// Replacement for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served by any
// registry here): a dialog at the bottom of the screen with one wheel per date/time field the type
// shows (year, month, day, hour, minute, second), each followed by its label. Confirm tells the
// listener the date picked; cancel closes it.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    /**
     * Calendar fields of the six wheels, in the order of type and labels.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final boolean cyclic;
    private final boolean centerLabel;
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private Dialog dialog;

    private TimePickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        type = builder.type;
        labels = builder.labels;
        cyclic = builder.cyclic;
        centerLabel = builder.centerLabel;
        if (builder.date != null) {
            date.setTimeInMillis(builder.date.getTimeInMillis());
        }
    }

    /**
     * The date the wheels show when the picker opens.
     */
    public void setDate(Calendar calendar) {
        if (calendar != null) {
            date.setTimeInMillis(calendar.getTimeInMillis());
        }
        if (dialog != null) {
            updatePickers();
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        updatePickers();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Always builds a Dialog, whereas the library's picker by default adds its view to the
     * activity's decor view and uses a dialog only when configured to.
     */
    private Dialog createDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button submit = new Button(context);
        submit.setText(android.R.string.ok);
        submit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeSelect(getPickedDate(), v);
            }
            dismiss();
        });
        View space = new View(context);
        buttons.addView(cancel);
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        buttons.addView(submit);
        root.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> updateDayRange());
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            String label = labels[i];
            if (!TextUtils.isEmpty(label)) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setGravity(centerLabel ? Gravity.CENTER : Gravity.TOP);
                wheels.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        setRange(Calendar.YEAR, START_YEAR, END_YEAR);
        setRange(Calendar.MONTH, 1, 12);
        setRange(Calendar.HOUR_OF_DAY, 0, 23);
        setRange(Calendar.MINUTE, 0, 59);
        setRange(Calendar.SECOND, 0, 59);
        root.addView(wheels);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private NumberPicker picker(int field) {
        for (int i = 0; i < FIELDS.length; i++) {
            if (FIELDS[i] == field) {
                return pickers[i];
            }
        }
        return null;
    }

    private void setRange(int field, int min, int max) {
        NumberPicker picker = picker(field);
        if (picker != null) {
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setWrapSelectorWheel(cyclic);
        }
    }

    /**
     * Fills the wheels from the date.
     */
    private void updatePickers() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null) {
                continue;
            }
            int value = date.get(FIELDS[i]);
            pickers[i].setValue(FIELDS[i] == Calendar.MONTH ? value + 1 : value);
        }
        updateDayRange();
        NumberPicker day = picker(Calendar.DAY_OF_MONTH);
        if (day != null) {
            day.setValue(Math.min(date.get(Calendar.DAY_OF_MONTH), day.getMaxValue()));
        }
    }

    /**
     * The day wheel runs to the last day of the month the wheels show.
     */
    private void updateDayRange() {
        NumberPicker day = picker(Calendar.DAY_OF_MONTH);
        if (day == null) {
            return;
        }
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(Calendar.YEAR, value(Calendar.YEAR));
        month.set(Calendar.MONTH, value(Calendar.MONTH));
        day.setMinValue(1);
        day.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setWrapSelectorWheel(cyclic);
    }

    /**
     * The value a wheel shows as a Calendar value, or the date's own value for a hidden field.
     */
    private int value(int field) {
        NumberPicker picker = picker(field);
        if (picker == null) {
            return date.get(field);
        }
        return field == Calendar.MONTH ? picker.getValue() - 1 : picker.getValue();
    }

    private Date getPickedDate() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        for (int field : FIELDS) {
            picked.set(field, value(field));
        }
        return picked.getTime();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private boolean cyclic;
        private boolean centerLabel;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Which of year, month, day, hour, minute and second have a wheel.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /**
         * Labels beside the middle row of the wheels rather than at the top.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
