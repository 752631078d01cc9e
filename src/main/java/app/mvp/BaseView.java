package app.mvp;

/**
 * What a presenter holds of its model: the presenter ends it in its own onDestroy.
 */
public interface BaseView {

    /**
     * Called from the presenter's onDestroy; the model is not to be used after it.
     */
    void onDestroy();
}
