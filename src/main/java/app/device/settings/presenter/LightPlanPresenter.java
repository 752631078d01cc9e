/*
 * Edits a device's weekly light schedule. removeProgramItem selects a plan day and loads two
 * reference times, startTime and endTime, from the plan info's name and description. A time point
 * in mode 0 or 1 is an offset in minutes from one of those times, and any other mode holds a fixed
 * time. setProgramItemAt checks each enabled item's order, turns offsets into fixed times, copies
 * the items onto the days chosen by a bitmask and saves a copy of the plan, which becomes the
 * device's plan in the save callback.
 */
package app.device.settings.presenter;

import android.text.TextUtils;

import app.device.model.LightPlan;
import app.device.settings.contract.BitmapSaveView;
import app.device.settings.contract.ItemSelectView;
import app.device.settings.contract.ProgramItemView;
import app.util.BitUtil;
import app.util.DebugLog;

import com.taltalia.qvfun.device.manage.common.DevicePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LightPlanPresenter extends DevicePresenter<BitmapSaveView, ItemSelectView> implements ProgramItemView {
    private String startTime;
    private String endTime;
    /**
     * Only the time of day is parsed and formatted, so a shifted time wraps past midnight when it
     * is formatted again.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

    private int planIndex;

    public LightPlanPresenter(BitmapSaveView model, ItemSelectView view) {
        super(model, view);
    }

    private void showPlanInfo() {
        if (isViewAttached()) {
            getView().selectItemAt(getDevice().getLightPlanInfo().findDay(planIndex));
        }
    }

    /**
     * Replaces an offset point's time with its resolved reference time, and any other mode keeps
     * its time. Example: startTime 18:00:00 with offset 30 gives 18:30:00, and endTime 23:50:00
     * with offset 20 gives 00:10:00.
     */
    private void applyPlanTime(LightPlan.TimePoint timePoint) {
        switch (timePoint.getMode()) {
            case 0:
                timePoint.setTime(shiftTime(startTime, timePoint.getEnabled()));
                break;
            case 1:
                timePoint.setTime(shiftTime(endTime, timePoint.getEnabled()));
                break;
        }
    }

    /**
     * Returns null for an empty or unparsable time, and logs a parse failure. shift is in minutes,
     * so 30 adds 1,800,000 ms.
     */
    private Date parseTime(String time, int shift) {
        Date date = null;
        try {
            if (!TextUtils.isEmpty(time)) date = timeFormat.parse(time);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        if (date != null) date.setTime(date.getTime() + shift * 60000);
        return date;
    }

    private String shiftTime(String time, int shift) {
        // Empty or unparsable input comes back unchanged.
        if (TextUtils.isEmpty(time)) return time;
        Date date = parseTime(time, shift);
        return date != null ? timeFormat.format(date) : time;
    }

    /**
     * Gives a point's time in milliseconds, or 0 when none can be parsed. Its only use is to
     * compare an item's start and end.
     */
    private long toMillis(LightPlan.TimePoint timePoint) {
        Date date = null;
        switch (timePoint.getMode()) {
            case 0:
                date = parseTime(startTime, timePoint.getEnabled());
                break;
            case 1:
                date = parseTime(endTime, timePoint.getEnabled());
                break;
            default:
                date = parseTime(timePoint.getTime(), 0);
                break;
        }
        return date != null ? date.getTime() : 0;
    }

    @Override
    public void removeProgramItem(int index) {
        planIndex = index;
        showPlanInfo();
        // The reference times are read again from the device's plan info on every call.
        startTime = getDevice().getLightPlanInfo().getName();
        endTime = getDevice().getLightPlanInfo().getDescription();
    }

    @Override
    public void setProgramItemAt(LightPlan.PlanDay planDay, int day) {
        boolean valid = true;
        for (LightPlan.PlanItem item : planDay.getItems()) {
            if (item.isEnabled()) {
                // An end before its start stops the save with nothing sent. Example: a fixed start
                // of 22:00:00 against an end of endTime 06:00:00. removeItemAt gets the item's
                // index plus one.
                if (toMillis(item.getEndPoint()) - toMillis(item.getStartPoint()) < 0) {
                    getView().removeItemAt(item.getIndex() + 1);
                    return;
                }
            }
        }
        // Edits go into the objects returned by copy(), and the device's plan is replaced only in
        // the save callback.
        LightPlan lightPlan = getDevice().getLightPlanInfo().copy();
        try {
            LightPlan.PlanDay oldDay = planDay.copy();
            for (LightPlan.PlanItem item : oldDay.getItems()) {
                if (item.isEnabled()) {
                    applyPlanTime(item.getStartPoint());
                    applyPlanTime(item.getEndPoint());
                }
            }
            // copy the items to every day whose bit is set in the mask
            for (int i = 0; i < 7; i++) {
                if (BitUtil.isBitSet(day, i)) {
                    // Every selected day gets the items list of oldDay, the resolved copy, not the
                    // caller's planDay.
                    lightPlan.findDay(i).setItems(oldDay.getItems());
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
            // Any exception while resolving or copying becomes error -1, and nothing is saved.
            valid = false;
        }
        if (!valid) {
            getView().showError(-1);
            return;
        }
        getModel().saveSettings(lightPlan, wrapLoadListenerWithView(getView(), code -> {
            getDevice().setLightPlanInfo(lightPlan);
            getView().clearItems();
        }));
    }
}
