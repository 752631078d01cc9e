/*
 * Drives the smart controller add and list screens: it forwards the device choice to the model,
 * refreshes, updates and deletes controllers, and runs a timed search for new ones. A search sends
 * a start command, then polls the controller list every three seconds, comparing returned numbers
 * with those known before the search, and stops on the first new number, on an error, or when the
 * countdown in searchCount runs out. List loads go through loadControllers, which drops results
 * once the view has detached.
 */
package app.galnovio.presenter;

import app.galnovio.contract.SmartAddView;
import app.galnovio.contract.SmartListView;
import app.galnovio.contract.SmartModel;
import app.util.DebugLog;
import app.util.DelayUtils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.base.LoadingPresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.SmartController;

import java.util.HashSet;
import java.util.List;

public class SmartPresenter extends LoadingPresenter<SmartModel, SmartAddView> implements SmartListView {

    /**
     * Remaining poll rounds of the current search; resetSearch sets it to zero, so a chain already
     * waiting ends at its next check.
     */
    private int searchCount = 0;

    public SmartPresenter(SmartModel model, SmartAddView view) {
        super(model, view);
    }

    @Override
    public void setDevice(Device device, int enterMode) {
        getModel().setDevice(device, enterMode);
    }

    @Override
    public void resetSearch() {
        searchCount = 0;
    }

    @Override
    public void startSearch(List<SmartController> controllers) {
        getView().showLoading();
        // Control type 1 with number 0 starts the search on the device; only a zero result begins
        // polling.
        getModel().sendControl(1, 0, wrapLoadListener((SimpleLoadListener) result -> {
            if (result != 0) {
                getView().showError(result);
                return;
            }
            // poll up to 9 times for newly added controllers
            searchCount = 9;
            getView().showSearchProgress(searchCount);

            // Numbers of the controllers known before the search; any returned number outside this
            // set counts as new, and duplicate numbers collapse.
            HashSet<Integer> no = new HashSet<>();
            for (SmartController controller : controllers) {
                no.add(controller.getNo());
            }
            pollNewDevices(no);
        }));
    }

    @Override
    public void refreshList() {
        getView().setLoading(true);
        // Uses the inline loading flag rather than the loading dialog, and clears it before
        // showing either the list or the error code.
        loadControllers(result -> {
            getView().setLoading(false);
            if (result.getCode() == 0) {
                getView().showFoundDevices(result.getResult());
            } else {
                getView().showError(result.getCode());
            }
        });
    }

    @Override
    public void updateController(SmartController controller, boolean enable, String name) {
        getView().showLoading();
        getModel().updateController(controller, enable, name, wrapLoadListener((SimpleLoadListener) result -> {
            if (result == 0) {
                // The passed controller is changed only after the device accepts the update, so a
                // failed request leaves its name and flag as they were.
                controller.setEnable(enable);
                controller.setName(name);
                getView().showUpdateSuccess();
            } else {
                getView().showError(result);
            }
        }));
    }

    /**
     * Each round shows the current count, waits three seconds, then decrements and loads. Starting
     * from 9 the loads run at counts 8 down to 0, so nine loads and about 27 seconds of waiting
     * pass before showSearchEnd when nothing new appears.
     */
    private void pollNewDevices(HashSet<Integer> no) {
        DebugLog.info("queryDeviceAdd count = " + searchCount);

        getView().showSearchProgress(searchCount);
        DelayUtils.waitSeconds(3, () -> {
            // A detached view stops the chain here and no further round is scheduled.
            if (!isViewAttached()) return;

            // end, no new devices
            if (searchCount <= 0) {
                getView().hideSearchProgress();
                getView().showSearchEnd();
                return;
            }
            searchCount--;

            DebugLog.info("queryDeviceAdd start count = " + searchCount);
            loadControllers(result -> {
               if (result.getCode() != 0) {
                   getView().hideSearchProgress();
                   getView().showError(result.getCode());
                   return;
               }

                // One new number is enough; the whole returned list is then shown, not only the
                // new entries.
                boolean hasNewDevice = false;
                for (SmartController controller : result.getResult()) {
                    if (!no.contains(controller.getNo())) {
                        hasNewDevice = true;
                        break;
                    }
                }
                if (hasNewDevice) {
                    getView().hideSearchProgress();
                    getView().showFoundDevices(result.getResult());
                    getView().showAddHint();
                } else {
                    if (searchCount > 0) {
                        pollNewDevices(no);
                    } else {
                        getView().hideSearchProgress();
                        getView().showSearchEnd();
                    }
                }
            });
        });
    }

    /**
     * Wraps the model call so no result reaches a listener after the view has detached.
     */
    private void loadControllers(LoadListener<List<SmartController>> listener) {
        getModel().loadControllers(result -> {
           if (!isViewAttached()) return;
           listener.onResult(result);
        });
    }

    @Override
    public void deleteController(SmartController controller) {
        getView().showLoading();
        // Control type 2 with the controller's number removes it; on success the list is reloaded
        // so the view shows what remains.
        getModel().sendControl(2, controller.getNo(), result -> {
            if (!isViewAttached()) return;
            if (result != 0) {
                getView().hideLoading();
                getView().showError(result);
                getView().hideSearchProgress();
                return;
            }
            loadControllers(controllerResult -> {
                getView().hideLoading();
                getView().showError(controllerResult.getCode());
                if (controllerResult.getCode() == 0) {
                    getView().showFoundDevices(controllerResult.getResult());
                }
            });
        });
    }

}
