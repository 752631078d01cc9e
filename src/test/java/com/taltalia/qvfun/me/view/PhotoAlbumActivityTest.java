/*
 * Tests the local album screen reached from the Me tab, using a picture and a recording written
 * into the app's album and video folders before each test. `setUp` writes both files, and
 * `openFromMeTab` walks the real navigation and waits for the grid to fill. Each test then works
 * on that grid. One test checks the day layout, the edit bar and select-all delete. The other
 * opens the picture in the viewer, deletes it there, and plays the recording to check its reported
 * length.
 */
package com.taltalia.qvfun.me.view;

import static com.taltalia.qvfun.preview.view.PreviewActivityTest.settle;
import static com.taltalia.qvfun.preview.view.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taltalia.core.standin.StandinMedia;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.thomson.athomesecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * The local album opened from the Me tab, over a picture and a recording the app saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {
    private File picture;
    private File video;

    /**
     * Creates or overwrites `name` in `dir` with three placeholder bytes; the album lists files by
     * folder and name, so a real image body is only needed where a test rewrites the file.
     */
    private static File write(String dir, String name) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Before
    public void setUp() throws IOException {
        // The same setting is switched on in `setUp` of the preview and playback tests before any
        // screen is built.
        AppSettings.getInstance().setAap2(true);
        long now = System.currentTimeMillis();
        // Names start with a millisecond timestamp and share one suffix; the recording's stamp is
        // 1000 ms earlier, so both fall on the same day and fill one header row in the grid.
        picture = write(SDKVariates.ALBUM_PATH, now + "_cid0123456789abcdef.jpg");
        video = write(SDKVariates.VIDEO_PATH, (now - 1000) + "_cid0123456789abcdef.mp4");
    }

    /**
     * Opens the album through the main tab rather than directly, so the intent checked is the one
     * the Me page really starts. It returns only after the album's grid adapter reports at least
     * one cell, because the files are loaded asynchronously.
     */
    private PhotoAlbumActivity openFromMeTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_iv_me).performClick();
        // Lets the Me page finish switching in before its album entry is looked up and tapped.
        settle();
        main.findViewById(R.id.tv_photo_album).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoAlbumActivity.class.getName(), intent.getComponent().getClassName());
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().get();
        // A count above zero means the folder scan has finished; with both files present it
        // reaches the 6 cells checked below.
        waitFor(() -> ((GridView) album.findViewById(R.id.gv_album)).getAdapter().getCount() > 0);
        return album;
    }

    @Test
    public void showsTheSavedFilesAndDeletesTheSelectedOnes() {
        PhotoAlbumActivity album = openFromMeTab();
        GridView grid = album.findViewById(R.id.gv_album);
        // one day: a header row of three cells, then the two items and an empty cell
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(View.GONE, album.findViewById(R.id.tv_album_empty).getVisibility());

        // edit mode; exporting an empty selection does nothing
        ((CommonTitleBar) album.findViewById(R.id.publico_titlebar)).getRightImageButton().performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_album_edit).getVisibility());
        // Export with nothing selected; the null toast below shows it neither exported nor warned.
        album.findViewById(R.id.tv_album_export).performClick();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());

        album.findViewById(R.id.tv_album_select_all).performClick();
        album.findViewById(R.id.tv_album_delete).performClick();
        // Select-all covers both files, so the grid drops to zero cells, including the header row,
        // once both are deleted from disk.
        waitFor(() -> grid.getAdapter().getCount() == 0);
        assertFalse(picture.exists());
        assertFalse(video.exists());
        assertEquals(View.VISIBLE, album.findViewById(R.id.tv_album_empty).getVisibility());
    }

    @Test
    public void aPictureOpensInTheViewerThatRemovesItAndARecordingPlaysWithItsLength() {
        // A real 64x48 JPEG frame is needed here because the recording is rewritten as a playable
        // MP4, unlike the placeholder bytes from `setUp`.
        byte[] frame = StandinMedia.jpeg(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // Three copies of the frame with the final argument 1000 give the duration the local
        // player later shows as 00:03.
        assertTrue(StandinMedia.writeMp4(video, Arrays.asList(frame, frame, frame), 64, 48, 1000));
        PhotoAlbumActivity album = openFromMeTab();
        GridView grid = album.findViewById(R.id.gv_album);
        // grid cells 0-2 are the day's header row; the newest file (the recording) comes first
        grid.performItemClick(null, 4, 4);
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup().get();
        // Deleting from the viewer removes the picture file itself while the recording stays,
        // which the two asserts check.
        photo.findViewById(R.id.tv_photo_delete).performClick();
        assertFalse(picture.exists());
        assertTrue(video.exists());

        // Cell 3 is the recording; its intent must name the local video player rather than the
        // picture viewer.
        grid.performItemClick(null, 3, 3);
        Intent player = shadowOf(album).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), player.getComponent().getClassName());
        LocalVideoActivity local = Robolectric.buildActivity(LocalVideoActivity.class, player).setup().get();
        // The end time label is filled in only once the player has read the file, so the test
        // polls it before asserting.
        waitFor(() -> "00:03".contentEquals(((TextView) local.findViewById(R.id.tv_time_end)).getText()));
        assertEquals("00:03", ((TextView) local.findViewById(R.id.tv_time_end)).getText().toString());
    }
}
