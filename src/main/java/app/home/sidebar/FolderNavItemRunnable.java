/*
 * Carries the host fragment, two labels and a flag until run, then hands all four unchanged to the
 * FolderIconRunnable given to slideLayout.collapse, so the icon and event update happen as the
 * collapse callback.
 */
package app.home.sidebar;

import app.note.model.LabelParcel;

public final class FolderNavItemRunnable implements Runnable {
    public final NoteListFragment host;
    public final LabelParcel folder;
    public final LabelParcel category;
    /**
     * Its color and title are what FolderIconRunnable applies.
     */
    public final boolean navigationChanged;

    public FolderNavItemRunnable(NoteListFragment host, LabelParcel folder, LabelParcel category, boolean navigationChanged) {
        this.host = host;
        this.folder = folder;
        this.category = category;
        this.navigationChanged = navigationChanged;
    }

    /**
     * Collapses the slide layout and passes its fields on to FolderIconRunnable as the
     * collapse callback.
     */
    @Override public final void run() {
        host.slideLayout.collapse(new FolderIconRunnable(host, folder, category, navigationChanged));
    }
}
