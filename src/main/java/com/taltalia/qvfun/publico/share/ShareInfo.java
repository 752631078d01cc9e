/*
 * Holds one share target's display label and icon together with the package and activity class
 * names used to address it; the values are set once in the constructor and only read afterwards.
 */
package com.taltalia.qvfun.publico.share;

import android.graphics.drawable.Drawable;

public class ShareInfo {
    private String label;
    private String packageName;
    private String className;
    private Drawable icon;

    /**
     * ShareDialog builds a ComponentName from packageName and className to start the chosen
     * activity.
     */
    public ShareInfo(String label, String packageName, String className, Drawable icon) {
        this.label = label;
        this.packageName = packageName;
        this.className = className;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getClassName() {
        return className;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }
}
