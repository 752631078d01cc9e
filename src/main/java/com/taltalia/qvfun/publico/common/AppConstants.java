/*
 * Static values read by other classes; ForceUpgradeChecker compares each device's firmware version
 * against forceUpgradeVersions by exact string match.
 */
package com.taltalia.qvfun.publico.common;

import account.constants.AccountConstants;

import com.taltalia.qvfun.preview.view.PreviewActivity;

import java.util.Arrays;
import java.util.List;

public class AppConstants {

    public static boolean debugEnabled;

    public static final int defaultStreamType = AccountConstants.DEFAULT_VALUE;
    public static final Class previewActivityClass = PreviewActivity.class;
    //某些特定版本固件，设备需要强制升级才能使用
    public static final List<String> forceUpgradeVersions = Arrays.asList(
            "V500.R005.E801.00.A0060.B034.12",
            "V500.R005.E801.00.A0060.B036.12");

    /**
     * A one-element array: the reference is final, but its single entry can still be changed in
     * place.
     */
    public static final int[] initialSelection = {0};
}
