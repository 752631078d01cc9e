/*
 * Watches a password field and, once its text starts with a fixed prefix, empties the field,
 * clears AppInfo's password and unregisters itself, so it acts at most once per registration.
 */
package password.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.taltalia.qvfun.publico.entity.AppInfo;

public class PasswordMaskWatcher implements TextWatcher {

    private EditText editText;

    public PasswordMaskWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 空实现
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.toString().startsWith("\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf")) {
            // setText re-enters onTextChanged with empty text, which fails the prefix test, so the
            // clearing does not loop.
            editText.setText("");
            AppInfo.getInstance().clearPassword();
            editText.removeTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 空实现
    }
}
