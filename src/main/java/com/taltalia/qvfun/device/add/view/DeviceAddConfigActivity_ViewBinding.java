package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.thomson.athomesecurity.R;

/**
 * ButterKnife binder for DeviceAddConfigActivity. The constructor looks up the name field and Save
 * button as fields. It also looks up six room buttons and the background layout as click targets
 * only. All eight clickable views send clicks to onViewClicked. Each clickable view is kept in a
 * private field so unbind can remove its listener. unbind nulls the two activity fields, detaches
 * all eight listeners, and may run only once.
 */
public class DeviceAddConfigActivity_ViewBinding implements Unbinder {
    private DeviceAddConfigActivity target;

    /**
     * These references exist only so unbind can detach the listeners from the matching views.
     */
    private View viewBtBack;
    private View viewBtBed;
    private View viewBtFront;
    private View viewBtGarden;
    private View viewBtOffice;
    private View viewBtLiving;
    private View viewClBackground;
    private View viewBtSave;

    public DeviceAddConfigActivity_ViewBinding(final DeviceAddConfigActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id or the view is not a MyCheckEditView.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", MyCheckEditView.class);
        // Save is both an activity field and a click target, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
        target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
        viewBtSave = view;
        // The debouncing listener ignores a further click until the main thread re-enables clicks,
        // so a double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Room buttons get no activity field; onViewClicked reads their label from the clicked
        // view itself.
        view = Utils.findRequiredView(source, R.id.bt_living, "method 'onViewClicked'");
        viewBtLiving = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_bed, "method 'onViewClicked'");
        viewBtBed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_front, "method 'onViewClicked'");
        viewBtFront = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_garden, "method 'onViewClicked'");
        viewBtGarden = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_back, "method 'onViewClicked'");
        viewBtBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_office, "method 'onViewClicked'");
        viewBtOffice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The background is clickable only so that tapping outside the field hides the keyboard.
        view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
        viewClBackground = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddConfigActivity target = this.target;
        // A second unbind is rejected, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only etName and btSave were assigned into the activity, so only they are nulled.
        target.etName = null;
        target.btSave = null;

        // Every listener is removed, so no anonymous class keeps the old activity alive.
        viewBtSave.setOnClickListener(null);
        viewBtSave = null;
        viewBtLiving.setOnClickListener(null);
        viewBtLiving = null;
        viewBtBed.setOnClickListener(null);
        viewBtBed = null;
        viewBtFront.setOnClickListener(null);
        viewBtFront = null;
        viewBtGarden.setOnClickListener(null);
        viewBtGarden = null;
        viewBtBack.setOnClickListener(null);
        viewBtBack = null;
        viewBtOffice.setOnClickListener(null);
        viewBtOffice = null;
        viewClBackground.setOnClickListener(null);
        viewClBackground = null;
    }
}
