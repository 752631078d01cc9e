package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.gallery.contract.PreviewView;
import app.gallery.contract.ShareView;
import app.media.EmptyPlaybackHost;
import app.presenter.AboutPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

/**
 * About: the app version and build date, and the log export, which is shared as a zip.
 */
public class MeAboutActivity extends TitlebarBaseActivity<PreviewView> implements ShareView {
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_build_date)
    TextView tvBuildDate;
    @BindView(R.id.ov_export_log)
    MyOptionView ovExportLog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_about;
    }

    @Override
    public PreviewView createPresenter() {
        return new AboutPresenter(new EmptyPlaybackHost(), this);
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.me_about));
    }

    @Override
    public void initData() {
        getPresenter().startPreview();
    }

    @OnClick(R.id.ov_export_log)
    public void onViewClicked(View view) {
        getPresenter().stopPreview();
    }

    /** The exported zip, to be sent with an app the user picks. */
    @Override
    public void handleShareIntent(Intent data) {
        // The chooser makes the system show the app picker every time instead of a remembered
        // default.
        startActivity(Intent.createChooser(data, getString(R.string.me_export_logs)));
    }

    /** Older systems: the folder the zip was copied to. */
    @Override
    public void showShareUrl(String data) {
        // The folder is shown only as a toast and is not kept anywhere.
        showToast(data);
    }

    /** The build date. */
    @Override
    public void showShareError(String message) {
        // The text is replaced, not appended, so a later call overwrites the date shown.
        tvBuildDate.setText(getString(R.string.me_build_date) + ": " + message);
    }

    /** The version name. */
    @Override
    public void shareFile(String url) {
        // Shown as the localized caption, ": " and the version name. A later call replaces it.
        tvVersion.setText(getString(R.string.me_version) + ": " + url);
    }
}
