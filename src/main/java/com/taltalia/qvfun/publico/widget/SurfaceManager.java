package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DebugLog;

import com.taltalia.core.QvPlayerCore;
import com.thomson.athomesecurity.R;

import java.util.HashMap;
import java.util.Map;

public class SurfaceManager {
    private Map<Integer, SurfaceController> controllers = new HashMap<>();
    private ConstraintLayout container;
    private Context context;
    private RecyclerView recyclerView;

    private int count;

    public SurfaceManager(ConstraintLayout container, RecyclerView recyclerView, Context context) {
        this.container = container;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Controllers are created lazily per position and stay cached; positions at or beyond count
     * return null.
     */
    public SurfaceController getSurfaceController(int position) {
        DebugLog.info("getSurfaceController: " + position);
        if (position >= count) return null;
        if (controllers.get(position) == null) {
            SurfaceController controller = new SurfaceController(context, container);
            controllers.put(position, controller);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
            layoutParams.topToBottom = R.id.publico_titlebar;
            controller.setLayoutParams(layoutParams);
            QvPlayerCore qvPlayerCore = new QvPlayerCore();
            controller.setQvPlayerCore(qvPlayerCore);
            qvPlayerCore.setPlayView(controller.getSurfaceView());

            // Adding a new surface puts it above the list, so the list is raised again to stay on
            // top.
            recyclerView.bringToFront();
        }
        // Each request restamps the controller with its index.
        controllers.get(position).setCount(position);
        return controllers.get(position);
    }

    /**
     * Lays out a lines by lines grid, e.g. lines 2 gives count 4 at half the list width and height
     * each.
     */
    public void layoutGrid(int lines) {
        // 布局lines * lines个窗口
        count = lines * lines;

        // 不在 count 范围内的窗口隐藏起来
        for (Integer count: controllers.keySet()) {
            SurfaceController controller = controllers.get(count);
            if (controller == null) continue;
            controller.setVisibility(count >= this.count ? View.GONE : View.VISIBLE);
        }

        // 布局
        int width = recyclerView.getWidth() / lines;
        int height = recyclerView.getHeight() / lines;
        DebugLog.error("itemWidth = " + width + "  itemHeight = " + height);

        int count = 0;
        for (int i = 0; i < lines; i++) {
            // Indexes past count get null from getSurfaceController and are skipped without
            // advancing.
            for (int j = 0; j < lines && count <= this.count; j++) {
                SurfaceController controller = getSurfaceController(count);
                if (controller == null) continue;
                controller.setSize(width, height);
                // Cell (i, j) is placed by translation, e.g. row 1, column 2 at (2 * width,
                // height).
                controller.setTranslation(width * j, height * i);
                count++;
            }
        }
    }

    /**
     * Only the visible positions below count are moved.
     */
    public void resizeSurfaces(int width, int height) {
        for (int i = 0; i < count; ++i) {
            SurfaceController controller = controllers.get(i);
            if (controller == null) continue;
            controller.translateBy(width, height);
        }
    }

    public void clearAllScreens() {
        for (int i = 0; i < count; i++) {
            SurfaceController controller = controllers.get(i);
            if (controller == null) continue;
            controller
                    .getQvPlayerCore()
                    .clearScreen();
        }
    }
}
