/*
 * Connects MainMeFragment to the views of its inflated layout. The constructor looks up each view
 * by id and casts it into the matching fragment field. For clickable views it also installs a
 * DebouncingOnClickListener that forwards to onViewClicked, and keeps the view in a private field.
 * Later, unbind uses those fields to detach the listeners and also sets the fragment's view fields
 * to null. The constructor must run after the layout is inflated, because every lookup is
 * required. unbind may run only once per binding.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.widget.MyTitleBackground;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.thomson.athomesecurity.R;

/**
 * While bound, target holds the fragment, and unbind sets it to null, which marks this binding as
 * used up.
 */
public class MainMeFragment_ViewBinding implements Unbinder {
    private MainMeFragment target;

    /**
     * These are the clicked views, kept so that unbind can remove their listeners;
     * ovNotificationView exists only for that purpose, since the fragment has no field for it.
     */
    private View tvNotLoginInView;
    private View ivUserView;
    private View tvShareDeviceView;
    private View tvPhotoAlbumView;
    private View tvToolsView;
    private View ovMobileNetworkHintView;
    private View ovHelpView;
    private View ovAboutView;
    private View ovNotificationView;

    public MainMeFragment_ViewBinding(MainMeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, and the quoted text names the field in that error.
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
        View view;
        // A view that is both a field and a click target is looked up once and then cast
        // separately, so the field and the listener refer to the same instance.
        view = Utils.findRequiredView(source, R.id.tv_not_login_in, "field 'tvNotLoginIn' and method 'onViewClicked'");
        target.tvNotLoginIn = Utils.castView(view, R.id.tv_not_login_in, "field 'tvNotLoginIn'", TextView.class);
        tvNotLoginInView = view;
        // The debouncing listener ignores repeated clicks in quick succession and passes the
        // clicked view on, so that onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views used only for display get a field but no listener.
        target.ivDeviceCount = Utils.findRequiredViewAsType(source, R.id.iv_device_count, "field 'ivDeviceCount'", ImageView.class);
        target.tvDeviceCount = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'tvDeviceCount'", TextView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.clAccount = Utils.findRequiredViewAsType(source, R.id.cl_account, "field 'clAccount'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onViewClicked'");
        target.ivUser = Utils.castView(view, R.id.iv_user, "field 'ivUser'", ImageView.class);
        ivUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_device, "field 'tvShareDevice' and method 'onViewClicked'");
        target.tvShareDevice = Utils.castView(view, R.id.tv_share_device, "field 'tvShareDevice'", TextView.class);
        tvShareDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_photo_album, "field 'tvPhotoAlbum' and method 'onViewClicked'");
        target.tvPhotoAlbum = Utils.castView(view, R.id.tv_photo_album, "field 'tvPhotoAlbum'", TextView.class);
        tvPhotoAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tools, "field 'tvTools' and method 'onViewClicked'");
        target.tvTools = Utils.castView(view, R.id.tv_tools, "field 'tvTools'", TextView.class);
        tvToolsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llMedia = Utils.findRequiredViewAsType(source, R.id.ll_media, "field 'llMedia'", LinearLayout.class);
        target.cvMedia = Utils.findRequiredViewAsType(source, R.id.cv_media, "field 'cvMedia'", CardView.class);
        view = Utils.findRequiredView(source, R.id.ov_mobile_network_hint, "field 'ovMobileNetworkHint' and method 'onViewClicked'");
        target.ovMobileNetworkHint = Utils.castView(view, R.id.ov_mobile_network_hint, "field 'ovMobileNetworkHint'", MyOptionView.class);
        ovMobileNetworkHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_help, "field 'ovHelp' and method 'onViewClicked'");
        target.ovHelp = Utils.castView(view, R.id.ov_help, "field 'ovHelp'", MyOptionView.class);
        ovHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_about, "field 'ovAbout' and method 'onViewClicked'");
        target.ovAbout = Utils.castView(view, R.id.ov_about, "field 'ovAbout'", MyOptionView.class);
        ovAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ov_notification is looked up only to receive clicks, so the error text mentions the
        // method but no field.
        view = Utils.findRequiredView(source, R.id.ov_notification, "method 'onViewClicked'");
        ovNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local first, so this.target can be set to null at once while
        // the fragment's fields are still cleared through the local.
        MainMeFragment target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tbMain = null;
        target.tvNotLoginIn = null;
        target.ivDeviceCount = null;
        target.tvDeviceCount = null;
        target.tvUsername = null;
        target.clAccount = null;
        target.ivUser = null;
        target.tvShareDevice = null;
        target.tvPhotoAlbum = null;
        target.tvTools = null;
        target.llMedia = null;
        target.cvMedia = null;
        target.ovMobileNetworkHint = null;
        target.ovHelp = null;
        target.ovAbout = null;
        // The anonymous listeners capture the fragment, so removing them stops the views from
        // keeping the fragment reachable after unbinding.
        this.tvNotLoginInView.setOnClickListener(null);
        this.tvNotLoginInView = null;
        this.ivUserView.setOnClickListener(null);
        this.ivUserView = null;
        this.tvShareDeviceView.setOnClickListener(null);
        this.tvShareDeviceView = null;
        this.tvPhotoAlbumView.setOnClickListener(null);
        this.tvPhotoAlbumView = null;
        this.tvToolsView.setOnClickListener(null);
        this.tvToolsView = null;
        this.ovMobileNetworkHintView.setOnClickListener(null);
        this.ovMobileNetworkHintView = null;
        this.ovHelpView.setOnClickListener(null);
        this.ovHelpView = null;
        this.ovAboutView.setOnClickListener(null);
        this.ovAboutView = null;
        this.ovNotificationView.setOnClickListener(null);
        this.ovNotificationView = null;
    }
}
