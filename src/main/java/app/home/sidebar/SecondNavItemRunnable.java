package app.home.sidebar;

public final class SecondNavItemRunnable implements Runnable {
    public final NoteListFragment host;
    public final String title;
    public final boolean selected;

    public SecondNavItemRunnable(NoteListFragment host, String title, boolean selected) {
        this.host = host;
        this.title = title;
        this.selected = selected;
    }

    /**
     * Collapses the slide layout, passing ArchiveNavRunnable with the title and selection as the
     * callback.
     */
    @Override public final void run() {
        host.slideLayout.collapse(new ArchiveNavRunnable(host, title, selected));
    }
}
