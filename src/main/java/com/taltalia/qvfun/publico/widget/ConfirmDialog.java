package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.SpanTextUtils;

import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvfun.publico.common.InputValidator;
import com.taltalia.qvfun.publico.view.ProhibitCopyEditText;
import com.thomson.athomesecurity.R;

/**
 * Builder-style dialog: every setter only stores a value, and the views read those values once in
 * onCreate, so setters called after the first show have no effect on the visible dialog.
 */
public class ConfirmDialog extends Dialog {
    private Context context;
    private Button yes, no;
    private TextView title, message;
    private ProhibitCopyEditText editText;
    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;
    private String titleText;
    private String messageText;
    private String confirmText, cancelText;
    private SpanTextUtils.SpanItem[] spanItemArray, spanTemp;
    private boolean isShowEye = false, numberInputType = false;
    private boolean eyeIsShow = false;
    private String inputTextHint;
    private ImageView iv_eye;
    private int maxLength = -1;
    private FrameLayout edit_bg;
    private boolean isTrim = false;
    private int isReallyEmail = -1;
    private String textEmail = "";
    private String inputText;

    /**
     * Context is kept so the int overloads can resolve string resources before any view exists.
     */
    public ConfirmDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * Toggles between masked and plain text for the password field; the icon always mirrors the
     * new state.
     */
    private void setEye() {
        if (eyeIsShow) {
            eyeIsShow = false;
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_eye.setImageResource(R.drawable.pubilco_btn_show_password_big);
        } else {
            eyeIsShow = true;
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_eye.setImageResource(R.drawable.pubilco_btn_show_password_big_selected);
        }
        // Changing the transformation method resets the caret, so it is moved back to the end of
        // the text.
        editText.setSelection(editText.getText().length());
    }

    /**
     * A null text keeps any earlier label, but the callback is always replaced, even by null.
     */
    public void setCancelButton(String text, CancelCallback cancelCallback) {
        if (text != null) {
            this.cancelText = text;
        }
        this.cancelCallback = cancelCallback;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMessage(String message) {
        this.messageText = message;
    }

    public void setTitle(String title) {
        this.titleText = title;
    }

    /**
     * Order matters: views must be found before refreshViews reads them, and listeners attach
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
        initView();
        refreshViews();
        initListener();
    }

    @Override
    public void setTitle(int titleId) {
        this.titleText = context.getString(titleId);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.message);
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        editText = findViewById(R.id.my_dialog_edit);
        iv_eye = findViewById(R.id.my_dialog_show_edit);
        edit_bg = findViewById(R.id.my_dialog_edit_frame);
    }

    public void setMessage(int messageId) {
        this.messageText = context.getString(messageId);
    }

    public void setCancelButton(int messageId, CancelCallback cancelCallback) {
        this.cancelText = context.getString(messageId);
        this.cancelCallback = cancelCallback;
    }

    public void setShowEye(boolean showEye) {
        isShowEye = showEye;
    }

    /**
     * A null title, message or button label hides that view instead of showing empty text.
     */
    private void refreshViews() {
        if (titleText != null) {
            title.setText(titleText);
        } else {
            title.setVisibility(View.GONE);
        }

        if (messageText != null) {
            message.setText(messageText);
            // Plain clickable spans take priority; the formatted spans from setStyleSpans apply
            // only when no plain spans are set.
            if (spanItemArray != null)
                SpanTextUtils.setClickableText(message, messageText, spanItemArray);
            else if (spanTemp != null)
                SpanTextUtils.setFormattedClickableText(message, messageText, spanTemp);
        } else {
            message.setVisibility(View.GONE);
        }

        if (confirmText != null) {
            yes.setText(confirmText);
        } else {
            yes.setVisibility(View.GONE);
        }

        if (cancelText != null) {
            no.setText(cancelText);
        } else {
            no.setVisibility(View.GONE);
        }

        // The input field is shown only when a hint was set; with no hint both the field and its
        // frame are hidden.
        if (null != inputTextHint) {
            editText.setHint(inputTextHint);
            RtlUtils.dealWithEdit(editText);
            Window window = getWindow();
            if (null != window) {
                // Clearing this flag lets the soft keyboard appear for the edit field inside the
                // dialog.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            // A positive filter type replaces the length limit, so setMaxLength is ignored
            // whenever setFilter got a type above zero.
            if (isReallyEmail > 0) {
                InputValidator.applyRegexFilter(editText, textEmail, isReallyEmail);
            } else {
                if (maxLength > 0) {
                    InputFilter[] inputFilters = new InputFilter[1];
                    inputFilters[0] = new InputFilter.LengthFilter(maxLength);
                    // setFilters replaces any filters already on the field rather than adding to
                    // them.
                    editText.setFilters(inputFilters);
                    if (null != window) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    }
                }
            }
        } else {
            editText.setVisibility(View.GONE);
            edit_bg.setVisibility(View.GONE);
        }

        // Prefilled text is applied only when non-empty, and the caret goes to its end, e.g. "abc"
        // leaves the caret at 3.
        if (!TextUtils.isEmpty(inputText)) {
            editText.setText(inputText);
            editText.setSelection(editText.getText().toString().length());
        }

        if (numberInputType) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // When the eye is shown the field starts masked, matching eyeIsShow being false.
        if (isShowEye) {
            iv_eye.setOnClickListener(view -> setEye());
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            iv_eye.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // Buttons do not dismiss by themselves; callers must dismiss inside the callback, as
        // DialogHelper does.
        yes.setOnClickListener(v -> {
            if (confirmCallback != null) {
                confirmCallback.onConfirm();
            }
        });

        no.setOnClickListener(v -> {
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
        });
    }

    public void setConfirmButton(String text, ConfirmCallback callback) {
        if (text != null) {
            this.confirmText = text;
        }
        this.confirmCallback = callback;
    }

    public void setConfirmButton(int messageId, ConfirmCallback callback) {
        this.confirmText = context.getString(messageId);
        this.confirmCallback = callback;
    }

    public void setHintText(String text) {
        this.inputTextHint = text;
    }

    public void setHintText(int messageId) {
        this.inputTextHint = context.getString(messageId);
    }

    /**
     * Only valid after onCreate, since editText is assigned there.
     */
    public String getInputText() {
        if (isTrim) {
            return editText.getText().toString().trim();
        } else {
            return editText.getText().toString();
        }
    }

    public void setNumericInput(boolean numberInput) {
        this.numberInputType = numberInput;
    }

    public void setStyleSpans(SpanTextUtils.SpanItem... spans) {
        spanTemp = spans;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface CancelCallback {
        void onCancel();
    }

    public void setFilter(int type, String Text) {
        isReallyEmail = type;
        textEmail = Text;
    }

    public void setTrimInput(boolean flag) {
        this.isTrim = flag;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    /**
     * Each factory dismisses before calling back, so the callback may safely open another dialog.
     */
    public static class DialogHelper {
        public static ConfirmDialog createDialog(Context context, int messageId, ConfirmCallback callback) {
            return createDialog(context, context.getString(messageId), callback);
        }

        public static void showDialog(Context context, int messageId, ConfirmCallback callback) {
            createDialog(context, messageId, callback).show();
        }

        public static ConfirmDialog createDialog(Context context, String message, ConfirmCallback callback) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessage(message);
            dialog.setConfirmButton(R.string.key_confirm, () -> {
                dialog.dismiss();
                // callback must not be null here; it is called unconditionally.
                callback.onConfirm();
            });

            dialog.setCancelButton(R.string.key_cancel, dialog::dismiss);
            return dialog;
        }

        /**
         * Single-button variant: cancelText stays null, so the cancel button is hidden.
         */
        public static ConfirmDialog createDialog(Context context, int message) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessage(message);
            dialog.setConfirmButton(R.string.key_confirm, dialog::dismiss);
            return dialog;
        }

        public static ConfirmDialog createDialog(Context context, int message, ConfirmCallback confirmCallback, CancelCallback cancelCallback) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessage(message);
            dialog.setConfirmButton(R.string.key_confirm, () -> {
                dialog.dismiss();
                confirmCallback.onConfirm();
            });

            dialog.setCancelButton(R.string.key_cancel, () -> {
                dialog.dismiss();
                cancelCallback.onCancel();
            });

            return dialog;
        }
    }
}
