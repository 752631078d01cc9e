/*
 * Shows developer settings and diagnostics. initData calls loadSettings, and values reach the
 * screen through the show and setPushType callbacks, each of which writes a localized label
 * followed by the value. Four buttons send the export-log, apply-server, apply-region and
 * test-connection requests, and the server and region text is trimmed before it is passed on. The
 * connection test output is built up by showP2pStatus, and an exported log reaches the user
 * through the chooser that launchShare starts.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.settings.contract.SettingsPresenterApi;
import app.settings.contract.SettingsScreen;
import app.settings.presenter.SettingsPresenterImpl;
import app.settings.view.SettingsFragmentBase;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.thomson.athomesecurity.R;

/**
 * Developer settings: the push type and token, the server, the OEM profile, the log export, the
 * region and server switch (which restarts the app) and the connection test.
 */
public class DeveloperSettingsActivity extends TitlebarBaseActivity<SettingsPresenterApi> implements SettingsScreen {
    @BindView(R.id.tv_push_type)
    TextView tvPushType;
    @BindView(R.id.tv_push_token)
    TextView tvPushToken;
    @BindView(R.id.tv_server)
    TextView tvServer;
    @BindView(R.id.tv_oem_profile)
    TextView tvOemProfile;
    @BindView(R.id.tv_log_dir)
    TextView tvLogDir;
    @BindView(R.id.tv_p2p_status)
    TextView tvP2pStatus;
    @BindView(R.id.et_server)
    EditText etServer;
    @BindView(R.id.et_region)
    EditText etRegion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_developer_settings;
    }

    @Override
    public SettingsPresenterApi createPresenter() {
        return new SettingsPresenterImpl(new SettingsFragmentBase(), this);
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.me_developer_settings));
    }

    @Override
    public void initData() {
        getPresenter().loadSettings();
    }

    @OnClick({R.id.bt_export_log, R.id.bt_apply_server, R.id.bt_apply_region, R.id.bt_test_connection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_export_log:
                getPresenter().exportLog();
                break;
            case R.id.bt_apply_server:
                // Trimmed, so " eu1 " is sent as "eu1"; an empty field is passed as an empty
                // string, with no check here. The region field below is handled the same way.
                getPresenter().applyServerSetting(etServer.getText().toString().trim());
                break;
            case R.id.bt_apply_region:
                getPresenter().applyRegionSetting(etRegion.getText().toString().trim());
                break;
            case R.id.bt_test_connection:
                getPresenter().testConnection(true);
                break;
            default:
        }
    }

    @Override
    public void showLogDirectory(String dir) {
        // Each show method builds "label: value" from a string resource, so a null value is shown
        // as the text null.
        tvLogDir.setText(getString(R.string.me_log_dir) + ": " + dir);
    }

    @Override
    public void showServerName(String serverName) {
        tvServer.setText(getString(R.string.me_server) + ": " + serverName);
    }

    @Override
    public void showPushToken(String token) {
        tvPushToken.setText(getString(R.string.me_push_token) + ": " + token);
    }

    /** 0 Getui, 1 Firebase. */
    @Override
    public void setPushType(int type) {
        // The value 1 is shown as FCM, and any type other than 0 or 1 is shown as its number, e.g.
        // 2 gives "label: 2".
        tvPushType.setText(getString(R.string.me_push_type) + ": " + (type == 0 ? "Getui" : type == 1 ? "FCM" : String.valueOf(type)));
    }

    @Override
    public void showOemProfile(String profile, boolean isMainOem) {
        // A main OEM profile gets " (main)" appended, e.g. profile x gives "label: x (main)".
        tvOemProfile.setText(getString(R.string.me_oem_profile) + ": " + profile + (isMainOem ? " (main)" : ""));
    }

    /** initialize starts a new test; its results follow line by line. */
    @Override
    public void showP2pStatus(String status, boolean initialize) {
        // Only a call with initialize true clears the old text. Without one, new lines are
        // appended to what the previous test left.
        if (initialize) {
            tvP2pStatus.setText(status);
        } else {
            // For example, ("start", true) followed by ("ok", false) shows "start\nok".
            tvP2pStatus.append("\n" + status);
        }
    }

    /** The log file, to be sent with an app the user picks. */
    @Override
    public void launchShare(Intent intent) {
        // The chooser makes the system ask for a target app each time instead of using a default.
        startActivity(Intent.createChooser(intent, getString(R.string.me_share_log)));
    }
}
