package app.home.sidebar;

public final class DeleteNavItemRunnable implements Runnable {
    public final NoteListFragment host;
    public final String title;
    public final boolean selected;

    public DeleteNavItemRunnable(NoteListFragment host, String title, boolean selected) {
        this.host = host;
        this.title = title;
        this.selected = selected;
    }

    /**
     * Collapses the slide layout, passing DeleteIconRunnable with the title and selection as the
     * callback.
     */
    @Override public final void run() {
        host.slideLayout.collapse(new DeleteIconRunnable(host, title, selected));
    }
}
