/*
 * Shows and saves a device's recording-schedule mode and weekly program list. showVideoEmpty draws
 * the cached values at once, then asks the model to load and redraws when the model answers.
 * loadVideoProgram fills in a missing list or null entries before drawing, so the view gets no
 * null list or entry, and it writes a generated list back to the device. On success, saving stores
 * only the selected mode on the device and closes the screen.
 */
package app.device.settings.presenter;

import app.device.settings.contract.VideoProgramListView;
import app.device.settings.contract.VideoProgramSelectView;
import app.device.settings.contract.VideoProgramView;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DevicePresenter;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class VideoProgramPresenterImpl extends DevicePresenter<VideoProgramView, VideoProgramSelectView> implements VideoProgramListView {

    public VideoProgramPresenterImpl(VideoProgramView model, VideoProgramSelectView view) {
        super(model, view);
    }

    @Override
    public void showVideoEmpty() {
        // Draws before loading so the cached schedule is visible while the request runs.
        loadVideoProgram();
        getView().showLoading();
        getModel().loadVideoPrograms(wrapLoadListener((SimpleLoadListener) res -> loadVideoProgram()));
    }

    @Override
    public void saveVideoPrograms(int videoProgram, List<QvDeviceVideoProgramInfo> programList) {
        Device device = getDevice();
        getView().showLoading();
        getModel().saveVideoPrograms(videoProgram, programList, wrapLoadListener((SimpleLoadListener) res -> {
            // The failure toast joins the fail text and the code with a colon, so code 5 appends
            // ":5", and the screen stays open.
            if (res == 0) {
                device.setVideoProgram(videoProgram);
                getView().showToastRes(R.string.key_save_success);
                getView().getActivity().finish();
            } else {
                getView().showToast(getView().getActivity().getString(R.string.key_modify_fail) + ":" + res);
            }
        }));
    }

    private void loadVideoProgram() {
        Device device = getDevice();
        int videoProgram = device.getVideoProgram();
        getView().setSelectedIndex(videoProgram);

        //没有计划时按一周7天生成默认计划，空项补默认值
        List<QvDeviceVideoProgramInfo> programList = device.getVideoProgramInfo();
        if (programList == null) {
            programList = new ArrayList<>();
            // Builds seven entries with days 1 to 7, type 2, and both times set to "00:00:00".
            for (int i = 0; i < 7; i++) {
                QvDeviceVideoProgramInfo program = new QvDeviceVideoProgramInfo();
                program.setType(2);
                program.setStartTime("00:00:00");
                program.setEndTime("00:00:00");
                program.setDay(i + 1);
                programList.add(program);
            }
            // Stored on the device, so the next draw reuses this list instead of building it
            // again.
            device.setVideoProgramInfo(programList);
        } else {
            for (int i = 0; i < programList.size(); i++) {
                QvDeviceVideoProgramInfo program = programList.get(i);
                // Null slots are replaced in place with day set to index plus 1, so index 3
                // becomes day 4; list size and order are kept.
                if (program == null) {
                    program = new QvDeviceVideoProgramInfo();
                    program.setType(2);
                    program.setStartTime("00:00:00");
                    program.setEndTime("00:00:00");
                    program.setDay(i + 1);
                    programList.set(i, program);
                }
            }
        }
        getView().showSelectedPrograms(programList);
    }
}
