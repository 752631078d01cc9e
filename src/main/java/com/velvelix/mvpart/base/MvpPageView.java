/*
 * Marker subtype of MvpView that adds no methods; QvFragment implements it.
 */
package com.velvelix.mvpart.base;

import app.mvp.BasePresenter2;

public interface MvpPageView<P extends BasePresenter2> extends MvpView<P>{
}
