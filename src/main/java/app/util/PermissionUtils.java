/*
 * Asks for Android runtime permissions through two libraries, AndPermission in requestPermissions
 * and RxPermissions in requestPermissionsRx. Either way the result reaches PermissionListener as
 * one of three outcomes: granted, denied with rationale, or denied for good. The storage, location
 * and audio entry points funnel into those two methods. The Callback2 variants wrap a
 * DefaultPermissionListener so that both kinds of denial open the settings dialog. Every dialog
 * reads the five static string resource ids from setDialogResources, and no dialog is shown until
 * all five are non-zero.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {
    /**
     * Holds the last settings dialog, shared across callers, so a second call while it is still on
     * screen does nothing instead of stacking a duplicate.
     */
    private static AlertDialog dialog;
    private static final String manufacturer;

    static {
        // Lower-cased once when the class loads, so requestOrOpenSettings can do a
        // case-insensitive substring test on each call.
        manufacturer = Build.MANUFACTURER.toLowerCase();
    }

    /**
     * Zero means not set; these stay zero until setDialogResources is called.
     */
    private static int titleRes = 0;
    private static int messageRes = 0;
    private static int positiveRes = 0;
    private static int negativeRes = 0;
    private static int retryRes = 0;

    /**
     * True only when all five ids are non-zero; each dialog path checks this first and shows
     * nothing otherwise.
     */
    private static boolean isConfigured() {
        return titleRes != 0 && messageRes != 0 && positiveRes != 0 && negativeRes != 0 && retryRes != 0;
    }

    public interface PermissionListener {
        void onGranted();

        void onRationale(List<String> permissions);

        void onNeverAskAgain(List<String> permissions);
    }

    /**
     * Requests the storage permission group and reports the outcome to the listener.
     */
    public static void requestDefaultPermission(Context context, final PermissionListener listener) {
        requestPermissions(context, listener, com.yanzhenjie.permission.Permission.Group.STORAGE);
    }

    public static void requestLocationPermission(Context context, final PermissionListener listener) {
        // Coarse and fine location are requested together in a single call, so one listener
        // outcome covers both.
        requestPermissions(context, listener, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * Not cancellable, so the retry button is the only way out; the button is labelled with
     * retryRes. Returns the dialog already shown, or null when the resources are not configured,
     * so callers must check for null.
     */
    public static AlertDialog showPermissionDialog(final Context context, final com.yanzhenjie.permission.Setting.Action action) {
        if (!isConfigured()) {
            return null;
        }
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(retryRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        requestOrOpenSettings(context, action);
                    }
                })
                .show();
    }

    /**
     * Each argument must be non-zero for isConfigured to pass; a zero in any one position disables
     * every dialog in this class.
     */
    public static void setDialogResources(int titleRes, int messageRes, int positiveRes, int negativeRes, int retryRes) {
        PermissionUtils.titleRes = titleRes;
        PermissionUtils.messageRes = messageRes;
        PermissionUtils.positiveRes = positiveRes;
        PermissionUtils.negativeRes = negativeRes;
        PermissionUtils.retryRes = retryRes;
    }

    public interface Callback2 {
        void onGranted();
    }

    /**
     * Leaves onGranted to the caller and handles both denial kinds the same way, by offering the
     * settings dialog with a null comeback action.
     */
    public static abstract class DefaultPermissionListener implements PermissionListener {

        private Context context;

        public DefaultPermissionListener(Context context) {
            this.context = context;
        }

        @Override
        public void onRationale(List<String> permissions) {
            showSettingsDialog(context, null);

        }

        @Override
        public void onNeverAskAgain(List<String> permissions) {
            showSettingsDialog(context, null);
        }
    }

    public static void requestDefaultPermissionWithCallback(Context context, final Callback2 callback) {
        // Only the grant reaches the Callback2; denials are handled by DefaultPermissionListener's
        // dialog and the callback never hears of them.
        requestDefaultPermission(context, new DefaultPermissionListener(context) {
            @Override
            public void onGranted() {
                callback.onGranted();
            }
        });
    }

    public static void requestLocationWithCallback(Context context, final Callback2 callback) {
        requestLocationPermission(context, new DefaultPermissionListener(context) {
            @Override
            public void onGranted() {
                callback.onGranted();
            }
        });
    }

    public static void requestRecordAudioPermission(Activity activity, final PermissionListener listener) {
        requestPermissions(activity, listener, "android.permission.RECORD_AUDIO");
    }

    /**
     * Unlike showPermissionDialog, this dialog can be cancelled and nothing is returned. The
     * negative button has an empty handler, so pressing it only dismisses the dialog.
     */
    public static void showSettingsDialog(final Context context, final com.yanzhenjie.permission.Setting.Action action) {
        if (isConfigured() && (dialog == null || !dialog.isShowing())) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            requestOrOpenSettings(context, action);
                        }
                    })
                    .setNegativeButton(negativeRes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    private static void requestOrOpenSettings(Context context, com.yanzhenjie.permission.Setting.Action action) {
        // When the manufacturer string contains the matched name, the app details screen opens
        // directly and the action is not used. Otherwise AndPermission's settings request is
        // started with the action registered through onComeback.
        if (manufacturer.contains("xiaomi")) {
            openAppSettings(context);
        } else {
            com.yanzhenjie.permission.Setting request = com.yanzhenjie.permission.AndPermission.with(context).runtime()
                    .setting();
            request.onComeback(action);
            request.start();
        }
    }

    public static void requestIfNeeded(Context context, final PermissionListener listener) {
        // When shouldSkipRequest returns true, the listener is told granted at once and no request
        // is made.
        if (KeyguardUtil.shouldSkipRequest()) {
            listener.onGranted();
        } else {
            requestPermissions(context, listener, com.yanzhenjie.permission.Permission.Group.STORAGE);
        }
    }

    public static void requestIfNeededWithCallback(Context context, final Callback2 callback) {
        requestIfNeeded(context, new PermissionUtils.DefaultPermissionListener(context) {
            @Override
            public void onGranted() {
                callback.onGranted();
            }
        });
    }

    /**
     * Routes through the Rx path rather than requestPermissions, so the result depends on the
     * RxPermissions flags and not on AndPermission.hasAlwaysDeniedPermission.
     */
    public static void requestRecordAudioWithCallback(Activity activity, final PermissionUtils.Callback2 callback) {
        requestRecordAudio(activity, new PermissionUtils.DefaultPermissionListener(activity) {
            @Override
            public void onGranted() {
                callback.onGranted();
            }
        });
    }

    public static void requestRecordAudio(Activity activity, final PermissionListener listener) {
        requestPermissionsRx(listener, new RxPermissions(activity), "android.permission.RECORD_AUDIO");
    }

    public static void requestPermissions(final Context context, final PermissionListener listener, String... permissions) {
        // A null context or an empty permission list returns at once, and the listener gets no
        // callback.
        if (context == null || permissions == null || permissions.length == 0) {
            return;
        }
        DebugLog.info("start requestPermission");
        com.yanzhenjie.permission.AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(PermissionDialogHandler.getInstance())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        DebugLog.info("onRequestPermissionSuccess");
                        listener.onGranted();
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // hasAlwaysDeniedPermission decides whether the denial is permanent; that choice selects
                        // onNeverAskAgain over onRationale.
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(context, data)) {
                            DebugLog.info("onRequestPermissionFailureWithNeverAskAgain");
                            listener.onNeverAskAgain(data);
                        } else {
                            DebugLog.info("onRequestPermissionFailure");
                            listener.onRationale(data);
                        }
                    }
                })
                .start();
    }

    /**
     * Skipped for a null context. FLAG_ACTIVITY_NEW_TASK is needed because the context may not be
     * an Activity, and starting an activity from such a context without it throws.
     */
    private static void openAppSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }

    public static void requestPermissionsRx(final PermissionListener listener, RxPermissions rxPermissions, String ...permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        // Only permissions not yet granted are requested. If none remain, onGranted runs
        // synchronously and no system prompt appears.
        List<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                needRequest.add(permission);
            }
        }
        if (needRequest.isEmpty()) {
            listener.onGranted();
            return;
        }
        String[] permsArr = new String[needRequest.size()];
        for (int j = 0; j < permsArr.length; j++) {
            permsArr[j] = needRequest.get(j);
        }
        // requestEach emits one Permission result per requested name, and buffer gathers them into
        // a list so onNext can inspect them together.
        rxPermissions.requestEach(permsArr)
                .buffer(permissions.length)
                .subscribe(new Observer<List<com.tbruyelle.rxpermissions2.Permission>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<com.tbruyelle.rxpermissions2.Permission> permissions) {
                        for (com.tbruyelle.rxpermissions2.Permission permission : permissions) {
                            // The first denied entry decides the outcome and ends the loop, so
                            // only that one name is reported. For example, if CAMERA and
                            // RECORD_AUDIO are both missing and CAMERA is denied with its
                            // rationale flag true, the listener gets onRationale([CAMERA]) and
                            // nothing about RECORD_AUDIO.
                            if(!permission.granted) {
                                if(permission.shouldShowRequestPermissionRationale) {
                                    DebugLog.info("Request permissions failure");
                                    listener.onRationale(Arrays.asList(permission.name));
                                } else {
                                    DebugLog.info("Request permissions failure with ask never again");
                                    listener.onNeverAskAgain(Arrays.asList(permission.name));
                                }
                                return;
                            }
                        }
                        DebugLog.info("Request permissions success");
                        listener.onGranted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is only logged, and the listener gets no callback in that case.
                        DebugLog.logException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        ;
    }

    /**
     * Lazily created singleton: SingletonHolder loads and builds INSTANCE on the first getInstance
     * call, and JVM class initialization makes that thread-safe. It keeps its own dialog, separate
     * from the outer class's static one.
     */
    public static final class PermissionDialogHandler implements com.yanzhenjie.permission.Rationale<List<String>> {
        private static class SingletonHolder {
            private static final PermissionDialogHandler INSTANCE = new PermissionDialogHandler();
        }
        private AlertDialog dialog;
        private PermissionDialogHandler() {}

        public static PermissionDialogHandler getInstance() {
            return SingletonHolder.INSTANCE;
        }

        @Override
        public void showRationale(final Context cxt, List<String> permissions, final com.yanzhenjie.permission.RequestExecutor request) {
            if (!isConfigured()) {
                return;
            }
            // A rationale request that arrives while the earlier dialog is still showing gets no
            // new dialog.
            if (this.dialog == null || !this.dialog.isShowing()) {
                this.dialog = new AlertDialog.Builder(cxt)
                        .setCancelable(false)
                        .setTitle(titleRes)
                        .setMessage(messageRes)
                        .setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // execute lets the library go on to the system prompt, and cancel
                                // ends the request.
                                request.execute();
                            }
                        })
                        .setNegativeButton(negativeRes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.cancel();
                            }
                        })
                        .show();
            }
        }
    }
}
