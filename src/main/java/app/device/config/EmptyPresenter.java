package app.device.config;

import app.device.settings.contract.ResettableView;

import com.taltalia.qvfun.device.manage.common.ManagePresenter;

/**
 * 空 Presenter 实现
 */
public class EmptyPresenter extends ManagePresenter implements ResettableView {
}
