/*
 * Presenter contract for a scene: load it, react to a change, hide it, all without arguments.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface SceneView extends BasePresenter2 {
    void loadScene();
    void onSceneChanged();
    void hideScene();
}
