// Replacement for the title bar library's OSUtils (com.wuhenzhizao:titlebar, not served by any registry
// here): tells a MIUI system by the MIUI version property the system sets.
package com.wuhenzhizao.titlebar.statusbar;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class OSUtils {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME));
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
