/*
 * Drives adding switches to a room. A countdown starting at 120 seconds is shown on the view while
 * a polling loop reloads smart switch info. Polling ends when a new switch number appears in the
 * room, the add status is 2, or time runs out. remainingSeconds is shared: the interval lowers it
 * each second, and pollAddStatus ends with onChannelSaved once it is negative. The countdown
 * subscription is held in disposables, which the poll clears when it finds a result.
 */
package app.device.settings.presenter;

import app.device.settings.contract.ChannelView;
import app.device.settings.contract.SmartSwitchListView;
import app.device.settings.contract.SmartSwitchRoomView;
import app.util.DebugLog;
import app.util.DelayUtils;

import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.util.CallbackObserver;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class SmartSwitchAddPresenter extends DevicePresenter<SmartSwitchListView, ChannelView> implements SmartSwitchRoomView {

    /**
     * Seconds left in the add window. addRoom sets it to 120 and the countdown lowers it; a
     * negative value means time is up.
     */
    private int remainingSeconds;
    private CompositeDisposable disposables = new CompositeDisposable();

    public SmartSwitchAddPresenter(SmartSwitchListView mView, ChannelView channelView) {
        super(mView, channelView);
    }

    /**
     * channels holds the switch numbers the room had before adding, so any switch number outside
     * it counts as newly added.
     */
    private void pollAddStatus(HashSet<Integer> channels, int roomNumber) {
        if (remainingSeconds < 0) {
            getView().onChannelSaved();
            return;
        }
        getModel().loadSmartSwitches(result -> {
            if (!isViewAttached()) return;
            getView().hideLoading();
            // A failed load shows the error and polls again at once, without the one-second wait
            // used after a successful load.
            if (result.getCode() != 0) {
                getView().showError(result.getCode());
                pollAddStatus(channels, roomNumber);
            } else {
                QvDeviceSmartSwitchInfo switchInfo = result.getResult();
                // The null check guards the comparison with 2. Status 2 stops the countdown and
                // asks the view to refresh its channels.
                if (switchInfo.getAddStatus() != null && switchInfo.getAddStatus() == 2) {
                    disposables.clear();
                    getView().refreshChannels();
                } else {
                    // Only the room with the matching number is searched, and break leaves the
                    // loop after it. The first switch number not in channels stops the countdown,
                    // caches the loaded info on the device and enables that channel.
                    for (QvDeviceSmartSwitchInfo.Room room : result.getResult().getRoomList()) {
                        if (room.getNumber() != roomNumber) continue;
                        for (QvDeviceSmartSwitchInfo.Switch switchSwitch : room.getSwitchList()) {
                            if (!channels.contains(switchSwitch.getNumber())) {
                                disposables.clear();
                                getDevice().setSmartSwitchInfo(result.getResult());
                                getView().setChannelEnabled(switchSwitch.getNumber());
                                return;
                            }
                        }
                        break;
                    }

                    // Reached when no new switch was found. While time remains the poll repeats
                    // after one second; otherwise the view is told the channel is saved.
                    if (remainingSeconds >= 0) {
                        DelayUtils.waitSeconds(1, () -> {
                            if (!isViewAttached()) return;
                            pollAddStatus(channels, roomNumber);
                        });
                    } else {
                        getView().onChannelSaved();
                    }
                }
            }
        });
    }

    private void startAddCountdown(HashSet<Integer> channels, int roomNumber) {
        // The first value (120) is shown at once and then decremented, so the interval's first
        // tick one second later shows 119.
        getView().selectChannel(remainingSeconds);
        remainingSeconds--;
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<Long>(disposables) {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        DebugLog.info("time: " + remainingSeconds);
                        // A detached view or an expired timer clears the subscription. The counter
                        // is still decremented, so it ends below zero, which pollAddStatus treats
                        // as timed out.
                        if (!isViewAttached() || remainingSeconds < 0) {
                            disposables.clear();
                        } else {
                            getView().selectChannel(remainingSeconds);
                        }
                        remainingSeconds--;
                    }
                });
        // The first poll starts three seconds after the countdown begins.
        DelayUtils.waitSeconds(3, () -> {
            if (!isViewAttached()) return;
            pollAddStatus(channels, roomNumber);
        });
    }

    @Override
    public void addRoom(QvDeviceSmartSwitchInfo.Room room) {
        // Every call restarts the add window at 120 seconds.
        remainingSeconds = 120;
        // Collects the room's current switch numbers; the set removes duplicates.
        HashSet<Integer> channels = new HashSet<>();
        for (QvDeviceSmartSwitchInfo.Switch channel : room.getSwitchList()) {
            channels.add(channel.getNumber());
        }
        startAddCountdown(channels, room.getNumber());
    }
}
