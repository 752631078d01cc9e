/*
 * Holds a presenter's model and view, the Context taken from the view's Activity, and a
 * CompositeDisposable for its Rx subscriptions. onDestroy tears all of these down in one call.
 */
package app.mvp;

import android.content.Context;

import app.util.DebugLog;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<M extends BaseView,V extends BaseListView> implements BasePresenter2 {

    private V view;
    private M model;
    protected Context context;

    protected CompositeDisposable disposables = new CompositeDisposable();


    public BasePresenter(M model,V view){
        String tag = getClass().getSimpleName();
        this.model = model;
        this.view = view;
        // Runs after view is assigned, so the Activity is captured once here; a null view leaves
        // context null.
        attachContext();
    }

    public Context getContext() {
        return context;
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached(){
        if(view == null){
           DebugLog.error("isViewAttached: false");
        }
        return view != null;
    }


    public void attachContext(){
        if(isViewAttached()){
           this.context = getView().getActivity();
        }
    }

    @Override
    public void onDestroy() {
        // clear() disposes the current subscriptions but leaves the container usable. Afterwards
        // getModel() and getView() return null, and isViewAttached() returns false.
        disposables.clear();
        if(model!=null){
            model.onDestroy();
            model = null;
        }
        view = null;
    }

    protected String getString(int resId){
        if(context == null){
            // Returns an empty string when there was no view at construction.
            return "";
        }else {
            return context.getString(resId);
        }
    }

}
