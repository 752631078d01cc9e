/*
 * Marker interface that declares no methods, so implementing it requires nothing.
 */
package com.taltalia.qvfun.publico.widget.photoview;

public interface TapCallback {
}
