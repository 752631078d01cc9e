/*
 * Binds the feedback form's spinner, two text fields and checkbox into the activity. The send
 * button is bound both into its field and to onViewClicked through a debouncing listener. unbind
 * nulls the fields and removes that listener, and it can run only once per binding.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.athomesecurity.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * Kept so unbind can remove the send button's listener after the activity field is nulled.
     */
    private View sendView;

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        target.spDevice = Utils.findRequiredViewAsType(source, R.id.sp_device, "field 'spDevice'", Spinner.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.cbAttachLog = Utils.findRequiredViewAsType(source, R.id.cb_attach_log, "field 'cbAttachLog'", CheckBox.class);
        // Found once and used twice: castView checks that it is a Button before storing it as
        // btSend, and it then becomes the click source.
        sendView = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
        target.btSend = Utils.castView(sendView, R.id.bt_send, "field 'btSend'", Button.class);
        // The debouncing drops a quick second tap, so a double press does not call onViewClicked
        // twice.
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spDevice = null;
        target.etTitle = null;
        target.etContent = null;
        target.cbAttachLog = null;
        target.btSend = null;

        sendView.setOnClickListener(null);
        sendView = null;
    }
}
