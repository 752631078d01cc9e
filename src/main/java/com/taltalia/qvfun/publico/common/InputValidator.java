/*
 * Attaches live validation and character filters to MyCheckEditView and EditText fields. The watch
 * methods register an input-change listener that sets or clears the view's error text and reports
 * true or false to a ValidationCallback. The three confirm methods wire two fields so that a
 * matching repeat field re-runs the first field's full checks. The apply methods replace an
 * EditText's whole InputFilter array with a character filter, a length filter, or both; the
 * character filter runs first, so length is measured on what remains. The validate methods check a
 * value once and show an error, with no listener.
 */
package com.taltalia.qvfun.publico.common;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import app.util.SpanTextUtils;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.thomson.athomesecurity.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入验证工具类
 * 提供 MyCheckEditView 的实时输入验证功能
 */
public class InputValidator {

    /**
     * 验证回调接口
     */
    public interface ValidationCallback {
        /**
         * 验证结果回调
         * @param isValid 是否有效
         */
        void onResult(boolean isValid);
    }

    /**
     * 监听非空输入 - 使用默认错误提示
     * @param editView MyCheckEditView 实例
     * @param callback 验证结果回调
     */
    public static void requireNonEmpty(MyCheckEditView editView, ValidationCallback callback) {
        // Uses the shared empty-input message. A null callback only skips the report.
        requireInputWithCallback(editView, R.string.key_input_empty, callback);
    }

    /**
     * 监听非空输入 - 使用自定义错误提示
     * @param editView MyCheckEditView 实例
     * @param errorMessageResId 错误提示的字符串资源ID
     */
    public static void requireInput(MyCheckEditView editView, int errorMessageResId) {
        requireInputWithCallback(editView, errorMessageResId, null);
    }

    /**
     * 监听非空输入 - 带回调
     * @param editView MyCheckEditView 实例
     * @param errorMessageResId 错误提示的字符串资源ID
     * @param callback 验证结果回调
     */
    public static void requireInputWithCallback(MyCheckEditView editView, int errorMessageResId, ValidationCallback callback) {
        // The message is resolved once, here, and the listener reuses that same text on every
        // change.
        String errorText = editView.getContext().getString(errorMessageResId);
        watchInput(editView, errorText, callback);
    }

    /**
     * 监听输入 - 通用输入验证
     * @param editView MyCheckEditView 实例
     * @param errorText 错误提示文本
     * @param callback 验证结果回调
     */
    public static void watchInput(MyCheckEditView editView, String errorText, ValidationCallback callback) {
        editView.setOnInputChangeListener(inputText -> {
            // Empty input shows errorText and reports false. Any other input clears the error and
            // reports true, so whitespace alone counts as valid.
            if (TextUtils.isEmpty(inputText)) {
                editView.setErrorText(errorText);
                if (callback != null) {
                    callback.onResult(false);
                }
            } else {
                editView.setErrorText("");
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    /**
     * 验证用户名，不合法时在输入框显示错误提示
     * @param mv MyCheckEditView 实例
     * @param name 用户名
     */
    public static boolean validateUsername(MyCheckEditView mv, String name) {
        if (TextUtils.isEmpty(name)) {
            mv.showError(R.string.key_username_cannot_empty);
            return false;
        }
        // A name that SpanTextUtils.isNumeric accepts is rejected, and the phone-number hint is
        // shown instead of a username error.
        if (SpanTextUtils.isNumeric(name)) {
            mv.showError(R.string.key_add_friend_add_phone_number_friend_hint);
            return false;
        }
        return true;
    }

    /**
     * 验证密码非空
     */
    public static boolean validatePassword(MyCheckEditView mv, String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            mv.showError(R.string.key_password_cannot_empty);
            return false;
        }
        return true;
    }


    /**
     * 监听电话号码输入
     * @param editView MyCheckEditView 实例
     * @param callback 验证结果回调
     */
    public static void watchPhoneInput(MyCheckEditView editView, ValidationCallback callback) {
        // Unlike watchInput, empty input clears the error and still reports false. The callback is
        // called without a null check, so it must not be null.
        editView.setOnInputChangeListener(inputText -> {
            if (TextUtils.isEmpty(inputText)) {
                editView.setErrorText("");
                callback.onResult(false);
            } else if (!inputText.startsWith("+")) {
                editView.setErrorText(editView.getContext().getString(R.string.key_add_friend_add_phone_number_friend_hint));
                callback.onResult(false);
            } else {
                editView.setErrorText("");
                callback.onResult(true);
            }
        });
    }

    /**
     * 监听邮箱输入
     * @param editView MyCheckEditView 实例
     * @param callback 验证结果回调
     */
    public static void watchEmailInput(MyCheckEditView editView, ValidationCallback callback) {
        // Same shape as watchPhoneInput. The only format check is that an '@' appears somewhere,
        // so 'a@' passes and 'a.b' shows the invalid-email error.
        editView.setOnInputChangeListener(inputText -> {
            if (TextUtils.isEmpty(inputText)) {
                editView.setErrorText("");
                callback.onResult(false);
            } else if (!inputText.contains("@")) {
                editView.setErrorText(editView.getContext().getString(R.string.key_ret_auth_invalid_email));
                callback.onResult(false);
            } else {
                editView.setErrorText("");
                callback.onResult(true);
            }
        });
    }

    /**
     * 默认文本过滤 - 拦截 < >
     * @param editText EditText 实例
     */
    public static void applyDefaultTextFilter(EditText editText) {
        applyAngleBracketFilterToEdit(editText);
    }

    /**
     * 用户名过滤 - 拦截 < > 空格
     * @param view MyCheckEditView 实例
     */
    public static void applyUsernameFilterToView(MyCheckEditView view) {
        // Same filter as applyUsernameFilter, applied to the view's inner EditText. The \s class
        // also blocks tabs and line breaks, not only spaces.
        applyRegexFilter(view.getEtInput(), "[<>\\s]", 60);
    }

    /**
     * 禁止输入 < >
     * @param editText EditText 实例
     */
    public static void applyAngleBracketFilterToEdit(EditText editText) {
        // 60 is a byte cap counted by ByteLengthFilter in the default charset, UTF-8 on Android.
        // So 60 ASCII letters fit, but only 20 three-byte CJK characters.
        applyRegexFilter(editText, "[<>]", 60);
    }

    /**
     * 用户名过滤 - 禁止输入 < > 空格
     * @param editText EditText 实例
     */
    public static void applyUsernameFilter(EditText editText) {
        applyRegexFilter(editText, "[<>\\s]", 60);
    }

    /**
     * 禁止输入 < >，并限制为16字节
     * @param editText EditText 实例
     */
    public static void applyShortTextFilter(EditText editText) {
        // With a 16-byte cap, 16 ASCII letters fit, or 5 three-byte characters in UTF-8.
        applyRegexFilter(editText, "[<>]", 16);
    }

    /**
     * 密码过滤 - 只允许ASCII可打印字符（< > 除外）及部分货币符号，并限制最大长度
     * @param editText EditText 实例
     */
    public static void applyLengthFilter(EditText editText, int maxLength) {
        // The cap here is a character count from InputFilter.LengthFilter, unlike the byte caps
        // that applyRegexFilter sets.
        applyCharsetFilter(editText, true, maxLength);
    }

    /**
     * 字符集过滤器 - 只允许特定字符
     * @param editText EditText 实例
     * @param useOnlyAsciiPrintable 是否只允许ASCII可打印字符（< > 除外）及 ¢ £ ¥ € ₱
     * @param byteLength 长度限制（不大于0表示不限制）
     */
    public static void applyCharsetFilter(EditText editText, boolean useOnlyAsciiPrintable, int byteLength) {
        // Rebuilds the inserted text from allowed characters only. Returning a CharSequence
        // instead of null makes Android insert it in place of the typed text.
        InputFilter asciiFilter = (source, start, end, dest, dstart, dend) -> {
            if (source == null) {
                return null;
            }
            StringBuilder filtered = new StringBuilder();
            for (int i = 0; i < source.length(); i++) {
                char c = source.charAt(i);
                // Allowed codes are 32–59 (space to ';'), 61 ('=') and 63–126 ('?' to '~'), which
                // leaves out '<' (60) and '>' (62), plus the five currency signs. Typing 'a<b'
                // inserts 'ab'.
                boolean isValid = (c >= 32 && c <= 59) ||
                        (c == 61) ||
                        (c >= 63 && c <= 126) ||
                        (c == 0x00A2) || (c == 0x00A3) || (c == 0x00A5) ||
                        (c == 0x20AC) || (c == 0x20B1);
                if (isValid) {
                    filtered.append(c);
                }
            }
            return filtered;
        };

        // If the charset filter is off and byteLength is 0 or less, the method returns and the
        // field keeps its old filters. In every other case setFilters replaces the whole array.
        InputFilter lengthFilter = new InputFilter.LengthFilter(byteLength);
        boolean needAscii = useOnlyAsciiPrintable;
        boolean needLength = byteLength > 0;
        InputFilter[] filters;
        if (needAscii) {
            filters = needLength ? new InputFilter[]{asciiFilter, lengthFilter} : new InputFilter[]{asciiFilter};
        } else if (needLength) {
            filters = new InputFilter[]{lengthFilter};
        } else {
            return;
        }
        editText.setFilters(filters);
    }

    /**
     * 正则表达式过滤器
     * @param editText EditText 实例
     * @param pattern 正则表达式模式
     * @param maxBytes 最大字节数
     */
    public static void applyRegexFilter(EditText editText, String pattern, int maxBytes) {
        if (editText == null) {
            return;
        }

        InputFilter regexFilter = (source, start, end, dest, dstart, dend) -> {
            if (source == null) {
                return null;
            }

            // The pattern is compiled inside the filter, so once per edit, and is first matched
            // against the whole insertion.
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(source.toString());

            // If nothing in the insertion matches, null accepts it unchanged.
            if (!m.find()) {
                return null;
            }

            StringBuilder filtered = new StringBuilder();
            // Otherwise each character is tested on its own and kept only when the pattern finds
            // nothing in it. With "[<>\s]", pasting 'a b<c' inserts 'abc'.
            for (int i = 0; i < source.length(); i++) {
                char c = source.charAt(i);
                Matcher charMatcher = r.matcher(c + "");
                if (!charMatcher.find()) {
                    filtered.append(c);
                }
            }
            return filtered;
        };

        // The byte filter comes after the regex filter, so bytes are counted on text that has
        // already been cleaned.
        ByteLengthFilter byteFilter = new ByteLengthFilter(maxBytes);

        // An empty pattern skips the regex step. When both steps are skipped, the field's existing
        // filters stay.
        boolean needRegex = !TextUtils.isEmpty(pattern);
        boolean needLength = maxBytes > 0;

        InputFilter[] filters = null;
        if (needRegex && needLength) {
            filters = new InputFilter[]{regexFilter, byteFilter};
        } else if (needRegex) {
            filters = new InputFilter[]{regexFilter};
        } else if (needLength) {
            filters = new InputFilter[]{byteFilter};
        }

        if (filters != null) {
            editText.setFilters(filters);
        }
    }

    /**
     * 字节长度过滤器 - 内部类
     */
    public static class ByteLengthFilter implements InputFilter {
        /**
         * Cap on the whole field's content, in bytes of the default charset, not in characters.
         */
        private final int maxBytes;

        public ByteLengthFilter(int maxBytes) {
            this.maxBytes = maxBytes;
        }

        /**
         * Returns "" to reject the insertion, null to accept it whole, or a leading part of it
         * that fits in the bytes left.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Measures the current text without the part being replaced, so a replacement is
            // counted in its place.
            int destBytes = dest.toString().getBytes().length
                    - dest.subSequence(dstart, dend).toString().getBytes().length;
            int sourceBytes = source.toString().getBytes().length;
            // Example: with maxBytes 16 and 14 ASCII bytes in the field, nothing selected, 2 bytes
            // remain. Typing 'ab' returns null, and typing 'abc' keeps 'ab'.
            int remainingBytes = maxBytes - destBytes;

            // A full field rejects any insertion, though a replacement still counts the freed
            // bytes.
            if (remainingBytes <= 0) {
                return "";
            }

            if (remainingBytes >= sourceBytes) {
                return null;
            }

            // Adds whole characters from the front until the next one would overflow, so a
            // multi-byte character is never split.
            int keepLength = 0;
            int totalBytes = 0;
            for (int i = 0; i < source.length(); i++) {
                CharSequence character = source.subSequence(i, i + 1);
                totalBytes += character.toString().getBytes().length;
                if (totalBytes > remainingBytes) {
                    break;
                }
                keepLength++;
            }

            // Even the first character is too big here, for example a 3-byte character when only 2
            // bytes are left.
            if (keepLength <= 0) {
                return "";
            }
            return source.subSequence(start, keepLength);
        }
    }

    /**
     * 监听两个输入框的内容是否一致并检查密码格式（6-16位）
     *
     * @param editView1         MyCheckEditView 实例（新密码输入框）
     * @param editView2         MyCheckEditView 实例（重复输入框）
     * @param callback          验证结果回调，在满足所有验证规则且密码一致时返回 true
     */
    public static void watchPasswordConfirm(MyCheckEditView editView1, MyCheckEditView editView2, ValidationCallback callback) {
        // Both fields get the printable-ASCII filter with a 16-character cap, which replaces any
        // filters they had before.
        applyLengthFilter(editView1.getEtInput(), 16);
        applyLengthFilter(editView2.getEtInput(), 16);

        // One validator for the first field. It is shared so the repeat field can re-run it, and
        // it reports true only when the first field passes every rule and equals a non-empty
        // repeat field.
        MyCheckEditView.OnInputChangeListener validationCallback = inputText -> {
            if (TextUtils.isEmpty(inputText)) {
                editView1.setErrorText("");
                callback.onResult(false);
                return;
            } else if (inputText.length() >= 6 && inputText.length() <= 16) {
                if (!SpanTextUtils.isValidPasswordRange(inputText, 6, 16)) {
                    String errorText = editView1.getContext().getString(R.string.key_password_format_error);
                    editView1.setErrorText(errorText);
                    callback.onResult(false);
                    return;
                }

                // A non-empty repeat that differs puts the mismatch message on the repeat field
                // and clears the first field's error.
                if (!TextUtils.isEmpty(editView2.getInputText()) && !inputText.equals(editView2.getInputText())) {
                    editView1.setErrorText("");
                    String mismatchText = editView1.getContext().getString(R.string.key_password_mismatch);
                    editView2.setErrorText(mismatchText);

                    callback.onResult(false);
                    return;
                }

                // An empty repeat field is not shown as an error yet, but the pair is still
                // reported invalid.
                if (TextUtils.isEmpty(editView2.getInputText())) {
                    editView1.setErrorText("");
                    callback.onResult(false);
                    return;
                }
            } else {
                // Lengths 1 to 5 land here; typed input longer than 16 characters is already cut
                // by the filter.
                editView1.setErrorText(editView1.getContext().getString(R.string.key_password_6_16_character));
                callback.onResult(false);
                return;
            }

            editView1.setErrorText("");
            editView2.setErrorText("");
            callback.onResult(true);
        };
        editView1.setOnInputChangeListener(validationCallback);

        // The repeat field only checks that it equals the first field. When they match, it clears
        // its own error and re-runs the first field's validator, so a final true always comes from
        // the full rule set.
        editView2.setOnInputChangeListener(inputText -> {
            if (TextUtils.isEmpty(inputText)) {
                editView2.setErrorText("");
                callback.onResult(false);
                return;
            }

            if (!inputText.equals(editView1.getInputText())) {
                String mismatchText = editView2.getContext().getString(R.string.key_password_mismatch);
                editView2.setErrorText(mismatchText);
                callback.onResult(false);
                return;
            }

            editView2.setErrorText("");
            validationCallback.onInputChange(editView1.getInputText());
        });
    }

    /**
     * 监听两个输入框的内容是否一致并检查纯数字密码（4-16位）
     *
     * @param device            设备
     * @param editView1         MyCheckEditView 实例（新密码输入框）
     * @param editView2         MyCheckEditView 实例（重复输入框）
     * @param callback          验证结果回调，在满足所有验证规则且密码一致时返回 true
     */
    public static void watchNumericPasswordConfirm(Device device, MyCheckEditView editView1, MyCheckEditView editView2, ValidationCallback callback) {
        // The number input type only changes the keyboard; no filter is set here, so the isNumeric
        // check and the 4–16 range below do the actual enforcing.
        editView1.getEtInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        editView2.getEtInput().setInputType(InputType.TYPE_CLASS_NUMBER);

        MyCheckEditView.OnInputChangeListener validationCallback = inputText -> {
            if (TextUtils.isEmpty(inputText)) {
                editView1.setErrorText("");
                callback.onResult(false);
                return;
            }

            // Example: '123' shows the length tip and '12a4' the numbers-only error. '1234' with
            // an empty repeat reports false with no error, and '1234' matched by the repeat
            // reports true.
            if (inputText.length() >= 4 && inputText.length() <= 16) {
                if (!SpanTextUtils.isNumeric(inputText)) {
                    String errorText = editView1.getContext().getString(R.string.key_pwd_format_error_numbers);
                    editView1.setErrorText(errorText);
                    callback.onResult(false);
                    return;
                }

                if (!TextUtils.isEmpty(editView2.getInputText()) && !inputText.equals(editView2.getInputText())) {
                    editView1.setErrorText("");
                    String mismatchText = editView1.getContext().getString(R.string.key_password_mismatch);
                    editView2.setErrorText(mismatchText);

                    callback.onResult(false);
                    return;
                }

                if (TextUtils.isEmpty(editView2.getInputText())) {
                    editView1.setErrorText("");
                    callback.onResult(false);
                    return;
                }
            } else {
                editView1.setErrorText(editView1.getContext().getString(R.string.key_device_manager_pwd_len_tip));
                callback.onResult(false);
                return;
            }

            editView1.setErrorText("");
            editView2.setErrorText("");
            callback.onResult(true);
        };
        editView1.setOnInputChangeListener(validationCallback);

        editView2.setOnInputChangeListener(inputText -> {
            if (TextUtils.isEmpty(inputText)) {
                editView2.setErrorText("");
                callback.onResult(false);
                return;
            }

            if (!inputText.equals(editView1.getInputText())) {
                String mismatchText = editView2.getContext().getString(R.string.key_password_mismatch);
                editView2.setErrorText(mismatchText);
                callback.onResult(false);
                return;
            }

            editView2.setErrorText("");
            validationCallback.onInputChange(editView1.getInputText());
        });
    }

    /**
     * 监听设备密码及确认密码输入
     * @param device 设备
     * @param editView1 MyCheckEditView 实例（新密码输入框）
     * @param editView2 MyCheckEditView 实例（重复输入框）
     * @param callback 验证结果回调，在满足所有验证规则且密码一致时返回 true
     */
    public static void watchDevicePasswordConfirm(Device device, MyCheckEditView editView1, MyCheckEditView editView2, ValidationCallback callback) {
        // Only model 1 devices get the numeric keyboard; other models keep the field's current
        // input type.
        boolean isOpenOssDevice = device.getDeviceModel() == 1;

        if (isOpenOssDevice) {
            editView1.getEtInput().setInputType(InputType.TYPE_CLASS_NUMBER);
            editView2.getEtInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        MyCheckEditView.OnInputChangeListener validationCallback = inputText -> {
            if (TextUtils.isEmpty(inputText)) {
                editView1.setErrorText("");
                callback.onResult(false);
                return;
            }

            if (inputText.length() >= 4 && inputText.length() <= 16) {
                // The rule is chosen on each change from the device. Model 1 without no-login
                // sharing needs digits only, and every other device must pass
                // SpanTextUtils.isValidPassword. So a model 1 device with that ability uses the
                // general rule despite its numeric keyboard.
                if (device.getDeviceModel() == 1 && !device.getDeviceAbility().isSupportNoLoginShare()) {
                    if (!SpanTextUtils.isNumeric(inputText)) {
                        String errorText = editView1.getContext().getString(R.string.key_pwd_format_error_numbers);
                        editView1.setErrorText(errorText);
                        callback.onResult(false);
                        return;
                    }
                } else {
                    if (!SpanTextUtils.isValidPassword(inputText)) {
                        String errorText = editView1.getContext().getString(R.string.key_pwd_format_error);
                        editView1.setErrorText(errorText);
                        callback.onResult(false);
                        return;
                    }
                }

                if (!TextUtils.isEmpty(editView2.getInputText()) && !inputText.equals(editView2.getInputText())) {
                    editView1.setErrorText("");
                    String mismatchText = editView1.getContext().getString(R.string.key_password_mismatch);
                    editView2.setErrorText(mismatchText);

                    callback.onResult(false);
                    return;
                }

                if (TextUtils.isEmpty(editView2.getInputText())) {
                    editView1.setErrorText("");
                    callback.onResult(false);
                    return;
                }
            } else {
                editView1.setErrorText(editView1.getContext().getString(R.string.key_device_manager_pwd_len_tip));
                callback.onResult(false);
                return;
            }

            editView1.setErrorText("");
            editView2.setErrorText("");
            callback.onResult(true);
        };
        editView1.setOnInputChangeListener(validationCallback);

        // Same repeat-field handling as in watchPasswordConfirm: it checks equality, then re-runs
        // the first field's validator.
        editView2.setOnInputChangeListener(inputText -> {
            if (TextUtils.isEmpty(inputText)) {
                editView2.setErrorText("");
                callback.onResult(false);
                return;
            }

            if (!inputText.equals(editView1.getInputText())) {
                String mismatchText = editView2.getContext().getString(R.string.key_password_mismatch);
                editView2.setErrorText(mismatchText);
                callback.onResult(false);
                return;
            }

            editView2.setErrorText("");
            validationCallback.onInputChange(editView1.getInputText());
        });
    }

}
