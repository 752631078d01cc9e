/*
 * Numeric keypad for entering an unlock code and sending it for one of two lock channels. The
 * constructor picks a full-mode or normal layout from the first styled attribute; onFinishInflate
 * then finds the keys and binds listeners. Digit keys append to a password buffer of at most 16
 * digits shown in a maskable text view. bindDevice shows or hides the keypad and unlock buttons
 * from the device settings, and an unlock tap hands the buffer, channel and no-password flag to
 * the item listener. setUnlockState shows a status message, clears the buffer and, in state 1,
 * blocks input.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.constants.StyleableIds;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ScreenUtils2;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.thomson.athomesecurity.R;

/**
 * 自定义键盘
 */
public class UnlockLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView key0;
    private TextView key1;
    private TextView key2;
    private TextView key3;
    private TextView key4;
    private TextView key5;
    private TextView key6;
    private TextView key7;
    private TextView key8;
    private TextView key9;
    private ImageView showPwdButton;
    private ImageView unlockButton1;
    private ImageView unlockButton2;
    private ImageView clearPwdButton;
    /**
     * Keeps the display to 16 characters while digits are typed; the 100-character filter below is
     * swapped in by setMessage for status text.
     */
    private InputFilter[] maxLength16Filters = new InputFilter[]{new InputFilter.LengthFilter(16)};
    private InputFilter[] maxLength100Filters = new InputFilter[]{new InputFilter.LengthFilter(100)};
    /**
     * Typed digits; read by requestUnlock, trimmed by the delete button and emptied by setMessage,
     * so it can be empty while the display shows a message.
     */
    private StringBuilder password = new StringBuilder();

    private TextView pwdView;
    private boolean showPassword = false;
    private ConstraintLayout unlockLayout;
    private ConstraintLayout keyLayout;
    /**
     * Read once in the constructor; selects the layout, the hidden-password icon, the key text
     * color and the unlock button images.
     */
    private boolean fullMode;
    private OnItemClickListener itemClickListener;
    private OnViewClickListener viewClickListener;

    /**
     * 免密码开门
     */
    private boolean noPasswordUnlock;

    public UnlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.UnlockLayout);

        // Index 0 of the StyleableIds.UnlockLayout array, false when the attribute is absent.
        fullMode = typedArray.getBoolean(0, false);

        // Attaching to this view makes the inflated keypad views its children, which findViews
        // then looks up.
        LayoutInflater.from(context).inflate(fullMode ? R.layout.cust_keyboard_full_mode : R.layout.cust_keyboard, this, true);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fields must be found before listeners are bound, since bindListeners dereferences them.
        findViews();
        bindListeners();
        initialize();
    }

    private void bindListeners() {
        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        showPwdButton.setOnClickListener((v) -> {
            // Flips between plain and masked display and swaps the eye icon; the masked-state icon
            // is the white one in full mode.
            showPassword = !showPassword;
            if (showPassword) {
                pwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPwdButton.setImageResource(R.drawable.pubilco_btn_show_password_pre);
            } else {
                pwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPwdButton.setImageResource(fullMode ? R.drawable.pubilco_btn_show_password_white : R.drawable.pubilco_btn_show_password);
            }
        });
        clearPwdButton.setOnClickListener(view -> {
            // Removes the last digit, e.g. "127" becomes "12"; on an empty buffer nothing happens.
            if (password.length() > 0) {
                password.delete(password.length() - 1, password.length());
                pwdView.setText(password);
            }
        });

        clearPwdButton.setOnLongClickListener(v -> {
            password.delete(0, password.length());
            pwdView.setText(password);
            // Returning false leaves the long press unconsumed, so the click listener may also run
            // on release; the buffer is already empty then, so it changes nothing.
            return false;
        });
    }

    private void findViews() {
        key0 = (TextView) findViewById(R.id.tv_key0);
        key1 = (TextView) findViewById(R.id.tv_key1);
        key2 = (TextView) findViewById(R.id.tv_key2);
        key3 = (TextView) findViewById(R.id.tv_key3);
        key4 = (TextView) findViewById(R.id.tv_key4);
        key5 = (TextView) findViewById(R.id.tv_key5);
        key6 = (TextView) findViewById(R.id.tv_key6);
        key7 = (TextView) findViewById(R.id.tv_key7);
        key8 = (TextView) findViewById(R.id.tv_key8);
        key9 = (TextView) findViewById(R.id.tv_key9);
        // Only the digit keys get the press-highlight listener.
        setTouchColor(key0, key1, key2, key3, key4, key5, key6, key7, key8, key9);

        showPwdButton = (ImageView) findViewById(R.id.iv_show_pwd);
        clearPwdButton = (ImageView) findViewById(R.id.iv_clear_pwd);
        unlockButton1 = (ImageView) findViewById(R.id.iv_unlock1);
        unlockButton2 = (ImageView) findViewById(R.id.iv_unlock2);
        pwdView = (TextView) findViewById(R.id.tv_show_pwd);

        unlockLayout = (ConstraintLayout) findViewById(R.id.cl_unlock);
        keyLayout = (ConstraintLayout) findViewById(R.id.cl_key);
    }

    private void initialize() {
    }

    private void refreshPassword() {
        // The transformation is reapplied because setMessage forces plain text; after a message,
        // the next digit is masked again unless showing is on.
        if (showPassword) {
            pwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        pwdView.setText(password);
    }

    /** 设置按键触摸变色 */
    @SuppressLint("ClickableViewAccessibility")
    private void setTouchColor(TextView... views) {
        for (TextView view : views) {
            // Returns false so the touch is not consumed and the key's click listener still fires;
            // pressing tints the digit with the primary color, and release or cancel restores
            // white in full mode, black otherwise.
            view.setOnTouchListener((view1, motionEvent) -> {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setTextColor(getContext().getResources().getColor(fullMode?R.color.white:R.color.black));
                        break;
                }
                return false;
            });
        }
    }

    public void bindDevice(int channelNumber, Device device) {
        // May be null, in which case no channel is found and only the keypad visibility is
        // updated.
        DeviceAttachmentInfo deviceAttachmentInfo = device.getUseDeviceAttachmentInfo();
        SubChannel channel = null;
        if (deviceAttachmentInfo != null) {
            channel = deviceAttachmentInfo.getChannel(channelNumber);
        }

        noPasswordUnlock = device.isDeviceSwitchStateNoPasswordUnlock();
        // The display area and the keys are hidden when the device unlocks without a password;
        // this runs before the early return, so it applies even without a channel.
        unlockLayout.setVisibility(noPasswordUnlock ? GONE : VISIBLE);
        keyLayout.setVisibility(noPasswordUnlock ? GONE : VISIBLE);

        // Without a channel the unlock buttons keep whatever state they already had.
        if (channel == null) return;

        // An enabled lock gets its button; in full mode the no-password case picks a different
        // image, while in normal mode both cases use the same selector.
        if (channel.isLockEnable(1)) {
            if (fullMode) {
                setupUnlockButton(unlockButton1, 1, noPasswordUnlock ? R.drawable.preview_selector_btn_h_unlock1 : R.drawable.preview_selector_btn_h_unlock1_big);
            } else {
                setupUnlockButton(unlockButton1, 1, noPasswordUnlock ? R.drawable.selector_btn_unlock1 : R.drawable.selector_btn_unlock1);
            }
        } else {
            // A disabled lock's button is removed from layout in no-password mode, and otherwise
            // only hidden so it keeps its space.
            unlockButton1.setVisibility(noPasswordUnlock ? GONE : INVISIBLE);
        }

        if (channel.isLockEnable(2)) {
            if (fullMode) {
                setupUnlockButton(unlockButton2, 2, noPasswordUnlock ? R.drawable.preview_selector_btn_h_unlock2 : R.drawable.preview_selector_btn_h_unlock2_big);
            } else {
                setupUnlockButton(unlockButton2, 2, noPasswordUnlock ? R.drawable.selector_btn_unlock2 : R.drawable.selector_btn_unlock2);
            }
        } else {
            unlockButton2.setVisibility(noPasswordUnlock ? GONE : INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // While an unlock is in progress (state 1) key presses are ignored entirely.
        if (unlockState == 1) return;

        // The view listener hears every accepted press, including ones past the 16-digit limit,
        // because it runs before the length check.
        if (viewClickListener != null) {
            viewClickListener.onViewClick(view);
        }

        if (password.length() >= 16) return;
        // Undoes setMessage: restores the 16-character filter and re-enables the show-password
        // toggle.
        pwdView.setFilters(maxLength16Filters);
        showPwdButton.setClickable(true);

        int id = view.getId();
        switch (id) {
            case R.id.tv_key0:
                // append(int) adds the decimal digit, so "12" plus key 7 gives "127".
                password.append(0);
                break;
            case R.id.tv_key1:
                password.append(1);
                break;
            case R.id.tv_key2:
                password.append(2);
                break;
            case R.id.tv_key3:
                password.append(3);
                break;
            case R.id.tv_key4:
                password.append(4);
                break;
            case R.id.tv_key5:
                password.append(5);
                break;
            case R.id.tv_key6:
                password.append(6);
                break;
            case R.id.tv_key7:
                password.append(7);
                break;
            case R.id.tv_key8:
                password.append(8);
                break;
            case R.id.tv_key9:
                password.append(9);
                break;
        }
        refreshPassword();
    }

    /**
     * true时自适应大小且无背景，否则固定宽度并带半透明背景
     */
    public void setHDirectUnlock(boolean horizontalDirectUnlock) {
        // The cast requires FrameLayout parameters, and the view must already have layout
        // parameters.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (horizontalDirectUnlock) {
            // When true the keypad wraps its content and sits 37 dp from the end edge with no
            // background; otherwise it fills the height at 250 dp wide over the
            // black_90_transparent color.
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.setMarginEnd(ScreenUtils2.dpToPx(37));
            setBackground(null);
        } else {
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.width = ScreenUtils2.dpToPx(250);
            layoutParams.setMarginEnd(0);
            setBackgroundColor(getResources().getColor(R.color.black_90_transparent));
        }
        setLayoutParams(layoutParams);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setMessage(String message) {
        // Status text can exceed a code's length, so the 100-character filter is used; the toggle
        // is disabled and the text shown unmasked.
        pwdView.setFilters(maxLength100Filters);
        showPwdButton.setClickable(false);
        pwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        pwdView.setText(message);
        // The buffer is cleared after the message is set, so a later unlock tap sends an empty
        // password until digits are typed again.
        password.delete(0, password.length());
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }

    private void setupUnlockButton(ImageView button, int channelNumber, int imageRes) {
        button.setVisibility(VISIBLE);
        button.setImageResource(imageRes);
        button.setOnClickListener(v -> requestUnlock(channelNumber));
    }

    private void requestUnlock(int channelNumber) {
        // Ignored while unlocking; otherwise the current buffer, possibly empty, is passed with
        // channel 1 or 2 and the no-password flag.
        if (unlockState == 1) {
            return;
        }
        String pwd = password.toString();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(pwd, channelNumber, noPasswordUnlock);
        }
    }

    /**
     * 0 idle, 1 unlocking, 2 success, 3 failure, 4 timeout, as mapped to messages below; only 1
     * blocks key presses and unlock taps.
     */
    private int unlockState = 0;
    public void setUnlockState(int unlockState) {
        this.unlockState=unlockState;
        // State 0 or any unlisted value shows an empty message, which still clears the typed
        // digits.
        String message = "";
        switch (unlockState) {
            case 0:
                break;
            case 1:
                message=context.getString(R.string.key_unlocking);
                break;
            case 2:
                message=context.getString(R.string.key_unlock_success);
                break;
            case 3:
                message=context.getString(R.string.key_unlock_fail);
                break;
            case 4:
                message=context.getString(R.string.key_unlock_timeout);
                break;
        }
        setMessage(message);
    }

    public interface OnItemClickListener {
        /**
         * password is the typed buffer, and unlockChannel is the lock number, 1 or 2, of the
         * tapped button.
         */
        void onItemClick(String password, int unlockChannel, boolean noPasswordUnlock);
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }
}
