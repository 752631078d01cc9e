/*
 * Clipboard use is blocked in three ways, all set up by init() from every constructor. Long press
 * and text selection are turned off. The selection and insertion action modes are refused, so no
 * floating menu appears. onTextContextMenuItem also drops any copy, cut, paste or plain-text paste
 * request that still reaches the view.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field whose text cannot be copied, cut or pasted (no selection menu, no long press).
 */
public class ProhibitCopyEditText extends AppCompatEditText {

    public ProhibitCopyEditText(Context context) {
        super(context);
        init();
    }

    public ProhibitCopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProhibitCopyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLongClickable(false);
        setTextIsSelectable(false);
        ActionMode.Callback noMenu = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false here cancels the action mode, so no copy/paste toolbar opens for
                // a selection or at the cursor handle.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        setCustomSelectionActionModeCallback(noMenu);
        setCustomInsertionActionModeCallback(noMenu);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.copy || id == android.R.id.cut || id == android.R.id.paste
                || id == android.R.id.pasteAsPlainText) {
            // False reports the item as not handled and leaves the clipboard untouched; other ids,
            // such as select-all, go to the normal handling.
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
