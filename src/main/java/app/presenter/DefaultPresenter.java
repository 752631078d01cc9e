/*
 * Binds an EmptyView model to a CommonView through LoadingPresenter and adds no behaviour of its
 * own.
 */
package app.presenter;

import app.gallery.contract.CommonView;
import app.gallery.contract.EmptyView;
import app.gallery.contract.MarkerView;

import com.taltalia.qvfun.publico.base.LoadingPresenter;

public class DefaultPresenter extends LoadingPresenter<EmptyView, CommonView> implements MarkerView {

    public DefaultPresenter(EmptyView model, CommonView view) {
        super(model, view);
    }

}
