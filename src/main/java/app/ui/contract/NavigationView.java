/*
 * List view contract that opens the screen for a given class.
 */
package app.ui.contract;

import app.mvp.BaseListView;

public interface NavigationView extends BaseListView {
    void navigateTo(Class<?> cls);
}
