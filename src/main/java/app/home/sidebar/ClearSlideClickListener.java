/*
 * On click, collapses the host's slide layout, passing null where other sidebar actions pass a
 * follow-up runnable.
 */
package app.home.sidebar;

import android.view.View;

public final class ClearSlideClickListener implements View.OnClickListener {
    public final NoteListFragment host;

    public ClearSlideClickListener(NoteListFragment host) {
        this.host = host;
    }

    @Override public final void onClick(View v) {
        host.slideLayout.collapse(null);
    }
}
