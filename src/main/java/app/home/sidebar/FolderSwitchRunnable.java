package app.home.sidebar;

public final class FolderSwitchRunnable implements Runnable {
    public final NoteListFragment host;
    public final String title;
    public final boolean navigationChanged;

    public FolderSwitchRunnable(NoteListFragment host, String title, boolean navigationChanged) {
        this.host = host;
        this.title = title;
        this.navigationChanged = navigationChanged;
    }

    /**
     * Collapses the slide layout, passing SideBarIconRunnable with the same title and flag as
     * the callback.
     */
    @Override public final void run() {
        host.slideLayout.collapse(new SideBarIconRunnable(host, title, navigationChanged));
    }
}
