/*
 * Pager adapter that shows one full-size GalleryItem image per page, loaded with Glide and made
 * zoomable with PhotoViewAttacher once loaded. Items with mediaType 1 get a play button that
 * passes the item to an OnVideoClickListener. Pages are built fresh in instantiateItem and removed
 * in destroyItem, and getItemPosition forces a rebuild of all pages on every data change.
 */
package app.gallery.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.gallery.model.GalleryItem;
import app.util.DebugLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.taltalia.qvfun.publico.util.OsdTransformation;
import com.taltalia.qvfun.publico.widget.photoview.PhotoViewAttacher;
import com.thomson.athomesecurity.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private List<GalleryItem> files = new ArrayList<>();
    private Context context;

    // 播放按钮的点击监听
    private OnVideoClickListener listener;

    public ImagePagerAdapter(Context context, List<GalleryItem> data) {
        this.files = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return arg0 == arg1;
    }

    public void setListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged destroys and recreates all pages, so edits to the list show
        // up, at the cost of reloading each image.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        // Inflated without a parent; the view is attached to the container just before it is
        // returned.
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager, null);

        final ImageView imageView = view.findViewById(R.id.iv);
        final ImageView playIcon = view.findViewById(R.id.iv_video_bg);

        final GalleryItem item = files.get(i);
        loadImage(imageView, item.getUrl());

        // 媒体类型 1 为视频，显示播放按钮
        if (item.getMediaType() == 1) {
            // Without a listener set the click does nothing.
            playIcon.setVisibility(View.VISIBLE);
            playIcon.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onVideoClick(item);
                }
            });
        } else {
            playIcon.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    private void loadImage(ImageView view, final String resource) {
        // SIZE_ORIGINAL makes Glide decode the full image size so zooming stays sharp.
        RequestOptions option = new RequestOptions()
                .transform(new OsdTransformation(resource))
                .placeholder(R.drawable.friends_sends_pictures_no)
                .error(R.drawable.friends_sends_pictures_error)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide.with(context)
                .load(resource)
                .apply(option)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error drawable.
                        DebugLog.info("loading image failed=" + resource);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The attacher is created on the view's message queue after the drawable
                        // arrives, so zoom works on the loaded image; each successful load creates
                        // a new attacher.
                        view.post(() -> {
                            PhotoViewAttacher mAttacher = new PhotoViewAttacher(view);
                            mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        });

                        return false;
                    }
                })
                .into(view);
    }

    /**
     * 定义一个播放点击事件监听接口
     */
    public interface OnVideoClickListener {
        /**
         * Receives the item whose play button was tapped.
         */
        void onVideoClick(GalleryItem item);
    }

}
