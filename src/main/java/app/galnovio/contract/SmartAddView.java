/*
 * Screen callbacks used by SmartPresenter: an inline loading flag, search progress and end, the
 * found controller list, an add hint and an update confirmation.
 */
package app.galnovio.contract;

import app.mvp.BaseListView;

import com.taltalia.qvfun.publico.entity.SmartController;

import java.util.List;

public interface SmartAddView extends BaseListView {

    void setLoading(boolean loading);

    void showSearchProgress(int searchCount);

    void hideSearchProgress();

    void showSearchEnd();

    void showFoundDevices(List<SmartController> controllers);

    void showAddHint();

    void showUpdateSuccess();

}
