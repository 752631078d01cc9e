/*
 * Keeps the alarm push on/off state of each channel in step between the device and a list of
 * toggles. clearSelection reads each channel's status in turn, and applySelection writes only the
 * channels whose wanted state differs from selectedChannels. Both walks go by index through the
 * device's channel list, send one request at a time with an 80 ms wait between them, and stop
 * early if the view detaches or a request fails.
 */
package app.device.settings.presenter;

import app.device.settings.contract.AlarmStatusView;
import app.device.settings.contract.SelectionView;
import app.device.settings.contract.ToggleView;
import app.util.DelayUtils;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;

import java.util.HashSet;
import java.util.Set;

public class ChannelPushPresenter extends DevicePresenter<AlarmStatusView, ToggleView> implements SelectionView {
    /**
     * Indexes into the device's channel list, not channel numbers, whose alarm status is known to
     * be on. It changes only after a successful read or write.
     */
    private Set<Integer> selectedChannels = new HashSet<>();

    public ChannelPushPresenter(AlarmStatusView model, ToggleView view) {
        super(model, view);
    }

    /**
     * Walks recursively from index channel to the end of the list. Example: a list of 3,
     * selectedChannels {0,1} and channels {0,2}: index 0 matches and is skipped, index 1 is turned
     * off, index 2 is turned on, and index 3 ends the walk with hideLoading and onToggleSaved.
     */
    private void pushChannelSettings(Set<Integer> channels, int channel) {
        if (!isViewAttached()) return;
        if (channel >= getDevice().getChannelList().size()) {
            getView().hideLoading();
            getView().onToggleSaved();
            return;
        }

        boolean alreadySet = selectedChannels.contains(channel);
        final boolean enabled = channels.contains(channel);
        if (alreadySet == enabled) {
            // An unchanged channel recurses at once, with no request and no delay.
            pushChannelSettings(channels, channel + 1);
            return;
        }

        LogUtil.i("push setting change: " + channel + " : " + enabled);
        getModel().setAlarmStatus(enabled, getDevice().getChannelList().get(channel).getChannelNum(), code -> {
            if (!isViewAttached()) return;
            if (code == 0) {
                if (enabled) {
                    selectedChannels.add(channel);
                } else {
                    selectedChannels.remove(channel);
                }

                getView().setToggleAt(channel, enabled);
                // The next write starts only after this one succeeds, so requests never overlap. A
                // failure ends the walk and leaves the later channels as they were.
                DelayUtils.waitMillis(80, () -> pushChannelSettings(channels, channel + 1));
            } else {
                getView().hideLoading();
                getView().showError(code);
            }
        });
    }

    /**
     * Mirrors each channel's status into selectedChannels and the toggle list, in order.
     * setToggle(false) is called both when the walk finishes and when a load fails, which undoes
     * the setToggle(true) from clearSelection.
     */
    private void loadChannelSettings(int channel) {
        if (!isViewAttached()) return;

        if (channel >= getDevice().getChannelList().size()) {
            getView().setToggle(false);
            return;
        }

        getModel().loadAlarmStatus(getDevice().getChannelList().get(channel).getChannelNum(), result -> {
            if (!isViewAttached()) return;

            if (result.retSuccess()) {
                boolean enabled = result.getResult().isEnable();
                if (enabled) {
                    selectedChannels.add(channel);
                } else {
                    selectedChannels.remove(channel);
                }
                getView().setToggleAt(channel, enabled);
                DelayUtils.waitMillis(80, () -> loadChannelSettings(channel + 1));
            } else {
                getView().setToggle(false);
                getView().showError(result.getCode());
            }
        });
    }

    @Override
    public void clearSelection() {
        getView().setToggle(true);
        // The set is emptied before the reload, so a load that fails leaves that channel and all
        // later ones recorded as off.
        selectedChannels.clear();
        loadChannelSettings(0);
    }

    @Override
    public void applySelection(Set<Integer> channels) {
        getView().showLoading();
        pushChannelSettings(channels, 0);
    }
}
