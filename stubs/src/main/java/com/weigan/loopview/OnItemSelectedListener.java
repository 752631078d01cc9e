// Replacement for LoopView (com.weigan.loopview, not served by any registry here): told the index of
// the item the user settled the wheel on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
