/*
 * Collects a feedback message. The presenter supplies devices through showDevices, which fills
 * both a private list and the spinner. The send button passes the title, text, chosen device and
 * attach-log flag to the presenter's addDevice. The resulting mail intent comes back through
 * handleIntentResult and is opened in a chooser.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import app.gallery.contract.DeviceConfigView;
import app.gallery.contract.DeviceSelectView;
import app.media.DefaultSettings;
import app.presenter.FeedbackPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.Device;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback by e-mail: a device, a title and a text, with the logs attached when asked.
 */
public class FeedbackActivity extends TitlebarBaseActivity<DeviceConfigView> implements DeviceSelectView {
    @BindView(R.id.sp_device)
    Spinner spDevice;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.cb_attach_log)
    CheckBox cbAttachLog;
    @BindView(R.id.bt_send)
    Button btSend;

    /**
     * Holds the devices in spinner order, so a spinner position indexes this list directly; it is
     * replaced whole on each showDevices call.
     */
    private final List<Device> devices = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public DeviceConfigView createPresenter() {
        return new FeedbackPresenter(new DefaultSettings(), this);
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.me_feedback));
    }

    @Override
    public void initData() {
        getPresenter().clearForm();
    }

    @OnClick(R.id.bt_send)
    public void onViewClicked(View view) {
        int position = spDevice.getSelectedItemPosition();
        // The spinner gives INVALID_POSITION (-1) when nothing is selected, e.g. before
        // showDevices has run or with an empty list. In that case null is sent as the device.
        Device device = position >= 0 && position < devices.size() ? devices.get(position) : null;
        // Title and text are passed untrimmed and with no check here, so empty fields are sent as
        // empty strings.
        getPresenter().addDevice(etTitle.getText().toString(), etContent.getText().toString(), device,
                cbAttachLog.isChecked());
    }

    @Override
    public void showDevices(List<Device> list) {
        // Clearing first means a repeated call replaces the entries instead of adding them twice.
        devices.clear();
        devices.addAll(list);
        List<String> names = new ArrayList<>();
        for (Device device : devices) {
            names.add(device.getDeviceName());
        }
        // The adapter is rebuilt on each call from names, which follows the same order as devices.
        spDevice.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
    }

    /** The mail, to be sent with an app the user picks. */
    @Override
    public void handleIntentResult(Intent data) {
        startActivity(Intent.createChooser(data, getString(R.string.me_feedback)));
    }
}
