/*
 * Routes a back press through fragments: handleBack offers it to each fragment of a
 * FragmentManager from the last in its list to the first and stops at the first whose BackHandler
 * consumes it. If none does, it pops the manager's back stack when that has entries. A true result
 * means the press was consumed.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentBackHandler {

    public static boolean handleBack(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();

        if (fragments == null) {
            return false;
        }
        for (int i = fragments.size() - 1; i >= 0; i--) {
            final Fragment child = fragments.get(i);
            if (canHandleBack(child)) {
                return true;
            }
        }

        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }

        return false;
    }

    /**
     * The && chain short-circuits, so onBackPressed runs only for a visible, user-visible fragment
     * implementing BackHandler; a false return lets the next fragment try.
     */
    public static boolean canHandleBack(Fragment fragment) {
        return fragment != null
                && fragment.isVisible()
                && fragment.getUserVisibleHint()
                && fragment instanceof BackHandler
                && ((BackHandler) fragment).onBackPressed();
    }

    public static boolean handleChildBack(Fragment fragment) {
        return handleBack(fragment.getChildFragmentManager());
    }

    public static boolean handleActivityBack(FragmentActivity activity) {
        return handleBack(activity.getSupportFragmentManager());
    }

    public interface BackHandler {
        boolean onBackPressed();
    }
}
