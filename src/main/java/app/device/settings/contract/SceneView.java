package app.device.settings.contract;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

/**
 * Presenter contract covering a scene's load, change and hide steps.
 */
public interface SceneView extends BaseDevicePresenter {
    void loadScene();
    void onSceneChanged();
    void hideScene();
}
