/*
 * Builds GalleryItems from the paths in the intent and marks each as video or picture by its path.
 * ImagePagerAdapter pages through them, starting at the tapped path. AlbumSavePresenter receives
 * the same list, and the save and delete buttons act on whichever item is on screen. The title
 * follows the current page's file name.
 */
package com.taltalia.qvfun.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.gallery.contract.PlayerControlView;
import app.gallery.contract.SimpleView;
import app.gallery.model.GalleryItem;
import app.gallery.ui.ImagePagerAdapter;
import app.presenter.AlbumSavePresenter;
import app.util.KeyguardUtil;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.thomson.athomesecurity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Swipes through the album's pictures (and video covers) with pinch zoom; the shown item can be
 * saved to the phone's gallery or removed. A video's play button opens the video player.
 */
public class PhotoViewActivity extends TitlebarBaseActivity<SimpleView> implements PlayerControlView {
    /**
     * Intent extra key for the ordered paths the pager shows; PhotoAlbumActivity sends every path
     * of its current grid.
     */
    public static final String INTENT_FILE_LIST = "intent_file_list";

    private ViewPager pager;
    private View controls;
    private ImagePagerAdapter adapter;
    private final List<GalleryItem> items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    public SimpleView createPresenter() {
        return new AlbumSavePresenter(this, this);
    }

    /**
     * createPresenter always returns an AlbumSavePresenter, so this cast holds; getPresenter is
     * only typed as SimpleView.
     */
    private AlbumSavePresenter presenter() {
        return (AlbumSavePresenter) getPresenter();
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        setTitleWithBack("");
        pager = findViewById(R.id.vp_photo);
        controls = findViewById(R.id.ll_photo_controls);
        Intent intent = getIntent();
        List<String> paths = intent.getStringArrayListExtra(INTENT_FILE_LIST);
        String current = intent.getStringExtra(PhotoAlbumActivity.INTENT_FILE_PATH);
        // Without a list, the screen shows just the passed path, or nothing when that is missing
        // too.
        if (paths == null) {
            paths = current == null ? new ArrayList<>() : Collections.singletonList(current);
        }
        for (String path : paths) {
            GalleryItem item = new GalleryItem();
            item.setUrl(path);
            // Type 1 marks a video, the same value PhotoAlbumActivity tests to choose the video
            // player.
            item.setMediaType(KeyguardUtil.isVideo(path) ? 1 : 0);
            items.add(item);
        }
        adapter = new ImagePagerAdapter(this, items);
        pager.setAdapter(adapter);
        // indexOf gives -1 for a missing or null path, which is clamped to page 0; with paths a,
        // b, c and current b, the pager opens on page 1.
        pager.setCurrentItem(Math.max(0, paths.indexOf(current)));
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter gets the very list the adapter shows, which delete relies on, since it
        // only notifies the adapter after removeItem.
        presenter().setItems(items);
        adapter.setListener(item -> {
            Intent intent = new Intent(this, LocalVideoActivity.class);
            intent.putExtra(PhotoAlbumActivity.INTENT_FILE_PATH, item.getUrl());
            startActivity(intent);
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
        findViewById(R.id.tv_photo_save).setOnClickListener(view -> {
            GalleryItem item = current();
            // With no current item, null is passed instead of a list.
            presenter().saveAlbumToPhone(item == null ? null : Collections.singletonList(item.getUrl()));
        });
        findViewById(R.id.tv_photo_delete).setOnClickListener(view -> {
            GalleryItem item = current();
            if (item != null) {
                presenter().removeItem(item);
                adapter.notifyDataSetChanged();
                showTitle();
            }
        });
        showTitle();
    }

    private GalleryItem current() {
        int position = pager.getCurrentItem();
        // Guards the empty list, where the pager still reports page 0.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    private void showTitle() {
        GalleryItem item = current();
        // Shows only the last path segment, so a/b/c.jpg appears as c.jpg.
        setTitle(item == null ? "" : new File(item.getUrl()).getName());
    }

    @Override
    public void showControls() {
        controls.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideControls() {
        // nothing is left to show
        finish();
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public void showSaveResult(boolean saved) {
        showToastRes(saved ? R.string.key_save_success : R.string.key_save_fail);
    }
}
