/*
 * Drives the Messages tab with Robolectric against StandinCloud. Each test resets the cloud, logs
 * in through LoginManager, opens the main tabs and waits for the fragment's list adapter to reach
 * an expected count. Requests finish on background threads, so every check polls with waitFor or
 * settle instead of asserting right after a click. count() is the shared probe: filtering,
 * deletion and paging are followed only through the number of rows and a few visibility flags. The
 * first test also opens the tab before any login to check the empty-state hint.
 */
package com.taltalia.qvfun.main.view;

import static com.taltalia.qvfun.preview.view.PreviewActivityTest.ability;
import static com.taltalia.qvfun.preview.view.PreviewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taltalia.core.standin.StandinCamera;
import com.taltalia.core.standin.StandinCloud;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.publico.common.UserSession;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.manager.LoginManager;
import com.taltalia.qvfun.publico.util.AppSettings;
import com.taltalia.qvfun.push.getui.PushPayload;
import com.thomson.athomesecurity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Messages tab against the stand-in cloud: camera DOOR has three motion alarms today, one
 * doorbell call today and one motion alarm yesterday.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMessageListFragmentTest {

    /** Lets the background requests and the main looper run for half a second. */
    static void settle() {
        // The deadline is fixed before polling, and waitFor returns once the clock passes it, so
        // the pause lasts about 500 ms of real time.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
    private StandinCloud cloud;
    private StandinCamera door;
    private StandinCloud.Alarm first;
    private long firstAt;

    @Before
    public void setUp() {
        // The cloud is a singleton shared by every test, so it is reset here; otherwise data from
        // earlier tests would change the row counts checked below.
        cloud = StandinCloud.getInstance();
        cloud.reset();
        cloud.addAccount("ann@example.com", "secret12");
        door = cloud.addCamera("UIDDOOR0001", "ABCDEF").setOnline(true);
        door.ability = ability(2, 3, 8, 9, 10, 21);
        cloud.bindCamera("ann@example.com", door.uid, "Door");
        // All alarms are placed relative to one "now": one a day back and four within the last 30
        // s (-30, -20, -10 and -5 s, the -20 s one of type 19). In newest-first order position 3
        // is first, which is what the second test relies on.
        long now = System.currentTimeMillis();
        cloud.addAlarm(door.uid, 1, 2, now - 86_400_000L);
        // firstAt is kept so the second test can add a recording that spans this alarm's time.
        firstAt = now - 30_000;
        first = cloud.addAlarm(door.uid, 1, 2, firstAt);
        cloud.addAlarm(door.uid, 1, 19, now - 20_000);
        cloud.addAlarm(door.uid, 1, 2, now - 10_000);
        cloud.addAlarm(door.uid, 1, 2, now - 5_000);
        // With the consent flag already set, the main tabs open without requesting the consent
        // screen that StartTest checks for.
        AppSettings.getInstance().setAap2(true);
        UserSession.remoteFlag = false;
    }

    /**
     * Looks the fragment up by the class-name tag it is added under; the result is null if the tab
     * did not add it.
     */
    private MainMessageListFragment openMessages(MainTabActivity main) {
        main.findViewById(R.id.main_iv_device).performClick();
        // Idling lets the device tab's fragment change run before the call-log tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_iv_callLog).performClick();
        // Gives the fragment's first alarm request time to come back before the fragment is
        // returned.
        settle();
        return (MainMessageListFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainMessageListFragment.class.getName());
    }

    private MainMessageListFragment loggedIn() {
        // The array is a cell the lambda can write to. 1 is a sentinel, so any other code from the
        // login callback ends the wait, whether the login succeeded or failed.
        int[] code = {1};
        LoginManager.getInstance().loginWithAccount("ann@example.com", "secret12", ret -> code[0] = ret);
        waitFor(() -> code[0] != 1);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The device list fills after the activity starts, so the Messages tab is opened only once
        // the single bound camera is known.
        waitFor(() -> DeviceList.mList.size() == 1);
        return openMessages(main);
    }

    /**
     * Returns -1 while no adapter is set, so a wait for 0 rows cannot pass before the list has
     * loaded.
     */
    private static int count(MainMessageListFragment f) {
        return f.lvAlarm.getAdapter() == null ? -1 : f.lvAlarm.getAdapter().getCount();
    }

    /** The popup list of filter tab i of the drop-down menu (0 device, 1 event). */
    private static ListView filter(MainMessageListFragment f, int i) {
        // Tab i sits at child 2*i of the tab row, and clicking its first child opens its popup.
        // Popup i is child i of the second child of the menu's third child.
        ViewGroup tabs = (ViewGroup) f.mDropDownMenu.getChildAt(0);
        ((ViewGroup) tabs.getChildAt(i * 2)).getChildAt(0).performClick();
        ViewGroup popups = (ViewGroup) ((ViewGroup) f.mDropDownMenu.getChildAt(2)).getChildAt(1);
        return (ListView) popups.getChildAt(i);
    }

    @Test
    public void messagesAreListedByDayFilteredAndDeletedButNotWithoutLogin() {
        // No login has happened yet in this test, so this activity shows the logged-out state: the
        // hint is visible and the list is hidden.
        MainTabActivity anonymous = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MainMessageListFragment f = openMessages(anonymous);
        assertEquals(View.VISIBLE, f.alarmInfoHint.getVisibility());
        assertEquals(View.GONE, f.lvAlarm.getVisibility());

        f = loggedIn();
        // A final copy of f for the lambdas below, since f itself is reassigned.
        MainMessageListFragment list = f;
        waitFor(() -> count(list) == 5);
        assertEquals(5, count(f));
        assertEquals(View.GONE, f.alarmInfoHint.getVisibility());
        // Rows 0 and 4 fall on different days (today and yesterday), so their section header ids
        // differ.
        assertTrue(f.lvAlarm.getAdapter().getHeaderId(0) != f.lvAlarm.getAdapter().getHeaderId(4));

        // Every event entry whose type is "2" is clicked. This keeps the four type-2 alarms and
        // drops the one type-19 alarm, so 5 rows become 4.
        ListView events = filter(f, 1);
        for (int i = 0; i < events.getAdapter().getCount(); i++) {
            if ("2".equals(((PushPayload) events.getAdapter().getItem(i)).getAlarmEventType())) {
                events.performItemClick(null, i, i);
            }
        }
        waitFor(() -> count(list) == 4);
        assertEquals(4, count(f));

        // The title bar's right button enters edit mode, which shows the bottom bar with
        // select-all and delete.
        f.titleBar.getRightImageButton().performClick();
        assertEquals(View.VISIBLE, f.llBottom.getVisibility());
        f.ivSelectAll.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete opens a confirmation dialog; idling shows it, and only its yes button sends the
        // deletion.
        f.ivDelete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // After the delete the filtered list is empty and edit mode ends, which hides the bottom
        // bar again.
        waitFor(() -> count(list) == 0);
        assertEquals(0, count(f));
        assertEquals(View.GONE, f.llBottom.getVisibility());

        // nothing selected: the whole filter (here: all events) goes
        filter(f, 1).performItemClick(null, 0, 0);
        // Setting the event filter back to entry 0 brings back only the type-19 alarm, the one the
        // first delete did not cover.
        waitFor(() -> count(list) == 1);
        f.titleBar.getRightImageButton().performClick();
        f.ivDelete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with no row selected deletes every alarm of the current filter.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> count(list) == 0);
        assertEquals(0, count(f));
        // first went in the first delete; this check reads the cloud directly rather than the
        // list.
        assertTrue(cloud.findAlarm(String.valueOf(first.id)) == null);
    }

    @Test
    public void openingAnAlarmMarksItReadAndPlaysItsRecordingOrSaysThereIsNone() {
        MainMessageListFragment f = loggedIn();
        waitFor(() -> count(f) == 5);
        // Builds the row view for position 3 straight from the adapter; in newest-first order this
        // is the alarm at firstAt.
        View row = f.lvAlarm.getAdapter().getView(3, null, f.lvAlarm);
        // Cleared so that the wait below sees only a toast raised by this click.
        ShadowToast.reset();
        row.findViewById(R.id.cl_right).performClick();
        // With no recording yet, opening the alarm still marks it read but only shows the
        // empty-video toast.
        waitFor(() -> first.isRead() && ShadowToast.getLatestToast() != null);
        assertTrue(first.isRead());
        assertEquals(f.getString(R.string.key_get_alarm_video_empty), ShadowToast.getTextOfLatestToast());

        // A recording from 10 s before to 50 s after the alarm now covers it, so the same click
        // starts PlaybackActivity with the record info extra.
        door.addRecording(1, firstAt - 10_000, firstAt + 50_000, 2, 1);
        row.findViewById(R.id.cl_right).performClick();
        Intent[] opened = {null};
        // Polls until an activity start is recorded, keeping that intent in opened[0].
        waitFor(() -> (opened[0] = shadowOf(f.getActivity()).getNextStartedActivity()) != null);
        assertNotNull(opened[0]);
        assertEquals(PlaybackActivity.class.getName(), opened[0].getComponent().getClassName());
        assertNotNull(opened[0].getSerializableExtra("intent_record_info"));

        // With no device in the list, the click fails at once with the no-device toast, so no wait
        // is needed.
        DeviceList.mList.clear();
        row.findViewById(R.id.cl_right).performClick();
        assertEquals(f.getString(R.string.key_ret_no_device), ShadowToast.getTextOfLatestToast());
    }

    /** Drags a finger over the list by dy pixels (negative: up) and lifts it. */
    private static void pull(MainMessageListFragment f, int dy) {
        // Measures and lays out the root at 480 by 4000 px so the touch points (x 100, y around
        // 1000) fall inside the refresh view.
        View root = f.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        int y = 1000;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at 1000, two moves to half and full distance, then up at the end point; for dy -400
        // that gives 1000, 800, 600, 600.
        int[] ys = {y, y + dy / 2, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++) {
            // Down time 0 and event times 10 ms apart; each event is recycled once it has been
            // dispatched.
            MotionEvent e = MotionEvent.obtain(0, i * 10, actions[i], 100, ys[i], 0);
            f.xRefreshView.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownReloadsTheFirst() {
        // Eleven more alarms, 2000 to 2010 ms old, bring the total to 16. The first load shows 15,
        // so one is left for the next page.
        for (int i = 0; i < 11; i++) {
            cloud.addAlarm(door.uid, 1, 2, System.currentTimeMillis() - 2_000 - i);
        }
        MainMessageListFragment f = loggedIn();
        waitFor(() -> count(f) == 15);
        assertEquals(15, count(f));
        // A 400 px drag up loads the page holding the one remaining alarm; the drag down after it
        // reloads the first page and drops back to 15.
        pull(f, -400);
        waitFor(() -> count(f) == 16);
        assertEquals(16, count(f));
        pull(f, 400);
        waitFor(() -> count(f) == 15);
        assertEquals(15, count(f));
    }
}
