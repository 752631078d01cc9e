package app.mvp;

/**
 * What a screen holds of its presenter: the screen ends it in its own onDestroy.
 */
public interface BasePresenter2 {

    /**
     * Called from the screen's onDestroy; the screen is not to be used after it.
     */
    void onDestroy();
}
