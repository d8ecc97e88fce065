package app.home.sidebar;

public final class FolderSwitchRunnable implements Runnable {
    public final NoteListFragment host;
    public final String title;
    public final boolean selected;

    public FolderSwitchRunnable(NoteListFragment host, String title, boolean selected) {
        this.host = host;
        this.title = title;
        this.selected = selected;
    }

    /**
     * Collapses the slide layout, passing SideBarIconRunnable with the same title and selection as
     * the callback.
     */
    @Override public final void run() {
        host.slideLayout.collapse(new SideBarIconRunnable(host, title, selected));
    }
}
