/*
 * Callbacks that show one share record and an account string.
 */
package app.share.view;

import com.taltalia.qvfun.publico.entity.DeviceShareInfo;

import app.mvp.BasePresenter2;

public interface ShareInfoView extends BasePresenter2 {

    void showShare(DeviceShareInfo shareInfo);

    void showAccount(String account);

}
