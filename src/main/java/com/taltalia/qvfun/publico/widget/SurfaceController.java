/*
 * Hosts a video surface in a FrameLayout that is placed over another view by translation and sized
 * through ConstraintLayout layout parameters. The GL surface view and a count label are created
 * lazily by getSurfaceView and setCount, and the label is kept above the surface whichever of them
 * is added first. setSize resizes this view at once and the surface view on a later message-loop
 * pass, and setVisibility mirrors onto the surface. The player core is only stored and returned.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DebugLog;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvfun.publico.util.ImageUtil;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.thomson.athomesecurity.R;

/**
 * 负责视频画面的控制器
 */
public class SurfaceController extends FrameLayout {
    private MyGLSurfaceView surfaceView;
    private TextView countView;
    private QvPlayerCore playerCore;

    public SurfaceController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Attaching to a ConstraintLayout gives this view that parent's default parameters, which
     * setSize's cast relies on.
     */
    public SurfaceController(Context context, ConstraintLayout parent) {
        super(context);
        parent.addView(this);
    }

    public SurfaceController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 将this的位置、宽高对齐到view
     * @param view 要对齐的view
     */
    public void alignTo(View view) {
        ImageUtil.checkView(view);
        ImageUtil.checkView(this);

        float left = view.getLeft();
        float top = view.getTop();

        // Translation is added to this view's own laid-out position, so its edges match the
        // target's left and top only when this view is laid out at the parent's origin.
        setTranslationX(left);
        setTranslationY(top);
        setSize(view.getWidth(), view.getHeight());
    }

    public void translateBy(int dx, int dy) {
        setTranslationX(getTranslationX()+dx);
        setTranslationY(getTranslationY()+dy);
    }

    public void setTranslation(int dx, int dy) {
        setTranslationX(dx);
        setTranslationY(dy);
    }

    /**
     * 设置surface大小
     */
    public void setSize(int width, int height) {
        DebugLog.info("setSize: "+width + " "+height);

        // The cast requires ConstraintLayout parameters; when there are none yet, new ones are
        // created with the requested size.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        setLayoutParams(layoutParams);

        if (surfaceView != null) {
            // The surface view was added to this FrameLayout, so its parameters are FrameLayout
            // ones; the update is posted and runs after the current message.
            post(() -> {
                FrameLayout.LayoutParams svLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                svLayoutParams.width = width;
                svLayoutParams.height = height;
                surfaceView.setLayoutParams(svLayoutParams);
            });
        }
    }

    public QvPlayerCore getQvPlayerCore() {
        return playerCore;
    }

    public MyGLSurfaceView getSurfaceView() {
        if (surfaceView == null) {
            surfaceView = new MyGLSurfaceView(getContext());
            addView(surfaceView);
        }
        // Keeps the count label above a surface view that was added after it.
        if (countView != null) {
            countView.bringToFront();
        }
        return surfaceView;
    }

    public void setCount(int count) {
        if (countView == null) {
            countView = new TextView(getContext());
            addView(countView);
            countView.bringToFront();
        }
        countView.setTextColor(getContext().getResources().getColor(R.color.white));
        countView.setText(String.valueOf(count));
    }

    public void setQvPlayerCore(QvPlayerCore qvPlayerCore) {
        this.playerCore = qvPlayerCore;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (surfaceView != null) {
            surfaceView.setVisibility(visibility);
        }
    }
}
