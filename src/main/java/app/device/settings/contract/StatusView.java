/*
 * Declares no methods beyond those inherited from BasePresenter2.
 */
package app.device.settings.contract;

import app.mvp.BasePresenter2;

public interface StatusView extends BasePresenter2 {
}
