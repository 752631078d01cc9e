/*
 * Shows the account screen as a fragment whose views are filled in by MainMeFragment_ViewBinding
 * and whose presenter is the SharePresenter built in createPresenter. Each time the fragment
 * resumes, becomes visible again, or runs initData2, it passes UserSession.getCurrentUser() to the
 * presenter's showUser. The SettingsView callbacks setTimeout, setVolume, showMessage and
 * setMobileTipEnabled write their arguments into the bound views. Clicks on the listed views reach
 * onViewClicked, which either opens another activity or calls back into the presenter.
 */
package com.taltalia.qvfun.main.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.base.ViewBoundPresenter;
import app.ui.contract.SettingsView;
import app.ui.contract.UserView;
import app.ui.impl.EmptyViewImpl;
import app.home.presenter.SharePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.me.view.AppNotificationSettingActivity;
import com.taltalia.qvfun.me.view.MeAboutActivity;
import com.taltalia.qvfun.me.view.MeSettingActivity;
import com.taltalia.qvfun.me.view.MeToolsActivity;
import com.taltalia.qvfun.me.view.PhotoAlbumActivity;
import com.taltalia.qvfun.me.view.WebCommonActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

public class MainMeFragment extends ViewBoundPresenter<UserView> implements SettingsView {
    @BindView(R.id.tb_main)
    MyTitleBackground tbMain;
    @BindView(R.id.tv_not_login_in)
    TextView tvNotLoginIn;
    @BindView(R.id.iv_device_count)
    ImageView ivDeviceCount;
    @BindView(R.id.tv_device_count)
    TextView tvDeviceCount;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.cl_account)
    ConstraintLayout clAccount;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tv_share_device)
    TextView tvShareDevice;
    @BindView(R.id.tv_photo_album)
    TextView tvPhotoAlbum;
    @BindView(R.id.tv_tools)
    TextView tvTools;
    @BindView(R.id.ll_media)
    LinearLayout llMedia;
    @BindView(R.id.cv_media)
    CardView cvMedia;
    @BindView(R.id.ov_mobile_network_hint)
    MyOptionView ovMobileNetworkHint;
    @BindView(R.id.ov_help)
    MyOptionView ovHelp;
    @BindView(R.id.ov_about)
    MyOptionView ovAbout;

    @Override
    public void setVolume(int volume) {
        // The count is shown as plain decimal text, so 3 becomes "3"; no formatting or range check
        // is applied.
        tvDeviceCount.setText(String.valueOf(volume));
    }

    @Override
    public void bindListeners() {
        // No listeners are registered here, because the binding class attaches the click
        // listeners; this only asks the presenter to clearUser.
        getPresenter().clearUser();
    }

    @Override
    public void setMobileTipEnabled(boolean isEnable) {
        // The switch only mirrors the flag, while a click on this same row goes to the presenter's
        // onLogout in onViewClicked.
        ovMobileNetworkHint.setSwitchStatus(isEnable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initData2() {
        // The refresh is skipped while no presenter exists yet.
        if (getPresenter() != null) {
            getPresenter().showUser(UserSession.getCurrentUser());
        }
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        // The help row starts hidden, so its branch in onViewClicked runs only if the row is later
        // made visible again.
        ovHelp.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // The message is written into the user name label rather than into a separate view.
        tvUsername.setText(message);
    }

    // 0 shows the not-logged-in prompt; 1 and 2 show the account views
    @Override
    public void setTimeout(int timeout) {
        // Cases 1 and 2 set the same visibility, and any other value, such as -1 or 3, falls to
        // default and leaves every view as it was.
        switch (timeout) {
            case 2:
                tvNotLoginIn.setVisibility(View.GONE);
                clAccount.setVisibility(View.VISIBLE);
                ivUser.setVisibility(View.VISIBLE);
                tvShareDevice.setVisibility(View.VISIBLE);
                tvUsername.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvNotLoginIn.setVisibility(View.GONE);
                clAccount.setVisibility(View.VISIBLE);
                ivUser.setVisibility(View.VISIBLE);
                tvShareDevice.setVisibility(View.VISIBLE);
                tvUsername.setVisibility(View.VISIBLE);
                break;
            case 0:
                // tvUsername is not touched in this case, so it keeps whatever visibility it had
                // before.
                tvNotLoginIn.setVisibility(View.VISIBLE);
                clAccount.setVisibility(View.GONE);
                ivUser.setVisibility(View.GONE);
                tvShareDevice.setVisibility(View.GONE);

                break;
            default:
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The user is refreshed only when the fragment becomes visible; hiding it does nothing
        // beyond the superclass handling.
        if (!hidden) {
            getPresenter().showUser(UserSession.getCurrentUser());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current session user is re-read on every resume, so changes made in activities
        // opened from this screen appear on return.
        getPresenter().showUser(UserSession.getCurrentUser());
    }

    @Override
    public UserView createPresenter() {
        // SharePresenter receives an EmptyViewImpl and this fragment as its SettingsView.
        return new SharePresenter(new EmptyViewImpl(), this);
    }

    @OnClick({R.id.tv_not_login_in, R.id.iv_user, R.id.tv_share_device, R.id.tv_photo_album,
            R.id.tv_tools, R.id.ov_notification, R.id.ov_mobile_network_hint, R.id.ov_help, R.id.ov_about})
    public void onViewClicked(View view) {
        // Dispatch is by view id; ov_notification has no bound field but the binding still routes
        // its clicks here.
        switch (view.getId()) {
            case R.id.tv_not_login_in:
                showDeviceTab();
                break;
            case R.id.iv_user:
                openActivityDirect(MeSettingActivity.class);
                break;
            case R.id.tv_share_device:
                getPresenter().onLoginSuccess();
                break;
            case R.id.tv_photo_album:
                openActivityDirect(PhotoAlbumActivity.class);
                break;
            case R.id.tv_tools:
                openActivityDirect(MeToolsActivity.class);
                break;
            case R.id.ov_notification:
                openActivityDirect(AppNotificationSettingActivity.class);
                break;
            case R.id.ov_mobile_network_hint:
                getPresenter().onLogout();
                break;
            case R.id.ov_help:
                // The web activity gets the target URL and the help title as extras; the title is
                // passed as a string resource id, which is an int, not as text.
                openActivityConfigured(WebCommonActivity.class, intent -> {
                    intent.putExtra("intent_target_url", "https://help.vendor.example:443/Help/help.html");
                    intent.putExtra("intent_title", R.string.key_help);
                });
                break;
            case R.id.ov_about:
                openActivityDirect(MeAboutActivity.class);
                break;
            default:
        }
    }

    @Override
    public void openActivity2(Class<?> cs) {
        // Forwards to openActivityDirect so that code holding only the SettingsView can open an
        // activity.
        this.openActivityDirect(cs);
    }
}
