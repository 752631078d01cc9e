/*
 * Shows a bottom-sheet chooser of the activities that can handle a given share Intent and launches
 * the one the user taps. share stores the Intent, queries the matching activities, turns them into
 * ShareInfo entries and then builds and shows the dialog, so the stored Intent and target list are
 * the state the click handler later reads. Matches from the packages in excludedPackages are moved
 * to the front in the array's order, followed by every other match in query order. One instance is
 * shared across the process, so each share call replaces the previous Intent and targets.
 */
package com.taltalia.qvfun.publico.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.thomson.athomesecurity.R;

import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {

    private List<ShareInfo> targets = new ArrayList<>();
    /**
     * Matches for these packages are listed first rather than dropped, and the array order sets
     * their order.
     */
    private String[] excludedPackages = {"com.android.mms", "com.facebook.katana", "com.twitter.android", "com.skype.raider", "org.telegram.messenger"};
    /**
     * Set by share and changed by the click handler, which gives it an explicit component before
     * starting it.
     */
    private Intent shareIntent;

    //单例
    private static class SingletonHolder {
        /**
         * The JVM creates this instance once, the first time getInstance touches the holder class.
         */
        private static final ShareDialog instance = new ShareDialog();
    }

    private ShareDialog(){}

    public static ShareDialog getInstance() {
        return SingletonHolder.instance;
    }

    private List<ResolveInfo> queryShareActivities(Intent intent, Context context) {
        // An empty result from the package manager gives a dialog with no entries.
        return context.getPackageManager().queryIntentActivities(intent, 1024);
    }

    private void showDialog(Context context) {
        View contentView = View.inflate(context, R.layout.share_dialog, null);
        final TextView cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        RecyclerView shareView = (RecyclerView) contentView.findViewById(R.id.rv_share);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareView.setLayoutManager(layoutManager);
        final ShareAdapter adapter = new ShareAdapter(targets, context);
        shareView.setAdapter(adapter);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);
        View bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // contentView has a parent only after setContentView, so this line must stay after it;
        // BottomSheetBehavior.from needs that parent.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setPeekHeight(getPeekHeight(context));
        // With hiding turned off the sheet cannot be swiped away; only cancel or a pick closes it.
        behavior.setHideable(false);
        dialog.show();
        cancelView.setOnClickListener(v -> dialog.dismiss());
        adapter.setOnClickListener(position -> {
            // Reads this.targets at click time, which is the same list the adapter was built on,
            // so position indexes the entry that was tapped.
            shareIntent.setComponent(new ComponentName(targets.get(position).getPackageName(), targets.get(position).getClassName()));
            context.startActivity(shareIntent);
            dialog.dismiss();
        });
    }

    public void share(Intent shareIntent, Context context) {
        this.shareIntent = shareIntent;
        List<ResolveInfo> targets = queryShareActivities(shareIntent, context);
        this.targets = buildShareInfos(targets, context);
        showDialog(context);
    }

    private List<ShareInfo> buildShareInfos(List<ResolveInfo> infos, Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ShareInfo> shareInfos = new ArrayList<>();
        // Must run before the second loop: extractExcluded removes these matches from infos, so
        // each one is added once, at the front.
        for (ResolveInfo resolveInfo : extractExcluded(infos, excludedPackages)) {
            shareInfos.add(new ShareInfo(resolveInfo.loadLabel(packageManager).toString(),
                    resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name, resolveInfo.loadIcon(packageManager)));
            DebugLog.info("名称：" + resolveInfo.loadLabel(packageManager), "包名：" + resolveInfo.activityInfo.packageName);
        }
        for (ResolveInfo resolveInfo : infos) {
            shareInfos.add(new ShareInfo(resolveInfo.loadLabel(packageManager).toString(),
                    resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name, resolveInfo.loadIcon(packageManager)));
            DebugLog.info("名称：" + resolveInfo.loadLabel(packageManager), "包名：" +resolveInfo.activityInfo.packageName);
        }
        return shareInfos;
    }

    private int getPeekHeight(Context context) {
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Integer division; 1920 px gives 1920 - 640 = 1280, and 1000 px gives 1000 - 333 = 667,
        // about two thirds of the screen.
        return height - height / 3;
    }

    // 挑出需要特殊定制的Activity
    private List<ResolveInfo> extractExcluded(List<ResolveInfo> infos, String[] excludedPackages) {
        List<ResolveInfo> excludedInfos = new ArrayList<>();
        for (String excluded : excludedPackages) {
            for (ResolveInfo resolveInfo : infos) {
                if (resolveInfo.activityInfo.packageName.equals(excluded)) {
                    excludedInfos.add(resolveInfo);
                }
            }
        }
        // Changes the caller's list in place. Example: infos [A, com.twitter.android,
        // com.android.mms, B] returns [com.android.mms, com.twitter.android] and leaves [A, B].
        infos.removeAll(excludedInfos);
        return excludedInfos;
    }
}
