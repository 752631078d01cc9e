/*
 * Presenter contract with one method taking two ints and a String array.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface ArrayValueView extends BasePresenter2 {
    void setArrayValues(int index, int i, String[] realLanguageOptions);
}
