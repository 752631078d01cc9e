package app.gallery.contract;

import common.mvp.BasePresenter2;

public interface SimpleManagedView extends BasePresenter2 {
}
