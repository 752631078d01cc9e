/*
 * Model side handed to SettingsPresenterImpl, adding nothing to BaseController.
 */
package app.settings.view;

import app.settings.contract.SettingsViewBase;

import app.mvp.BaseController;

public class SettingsFragmentBase extends BaseController implements SettingsViewBase {

}
