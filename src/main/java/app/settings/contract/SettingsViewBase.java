/*
 * Model contract for the settings presenter, adding nothing to BaseView.
 */
package app.settings.contract;

import app.mvp.BaseView;

public interface SettingsViewBase extends BaseView {
}
