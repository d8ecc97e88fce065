package app.home.sidebar;

import app.note.model.LabelParcel;

public final class FolderNavItemRunnable implements Runnable {
    public final NoteListFragment host;
    public final LabelParcel source;
    public final LabelParcel target;
    public final boolean flag;

    public FolderNavItemRunnable(NoteListFragment host, LabelParcel source, LabelParcel target, boolean flag) {
        this.host = host;
        this.source = source;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Collapses the slide layout and passes source, target and flag to FolderIconRunnable as the
     * collapse callback.
     */
    @Override public final void run() {
        host.slideLayout.collapse(new FolderIconRunnable(host, source, target, flag));
    }
}
