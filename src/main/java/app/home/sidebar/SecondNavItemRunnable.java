/*
 * Carries the host fragment, a title and a flag until run, then gives them unchanged to an
 * ArchiveNavRunnable passed to slideLayout.collapse.
 */
package app.home.sidebar;

public final class SecondNavItemRunnable implements Runnable {
    public final NoteListFragment host;
    public final String title;
    /**
     * Forwarded as is; nothing here reads it.
     */
    public final boolean navigationChanged;

    public SecondNavItemRunnable(NoteListFragment host, String title, boolean navigationChanged) {
        this.host = host;
        this.title = title;
        this.navigationChanged = navigationChanged;
    }

    /**
     * Collapses the slide layout, passing ArchiveNavRunnable with the title and the flag as the
     * callback.
     */
    @Override public final void run() {
        host.slideLayout.collapse(new ArchiveNavRunnable(host, title, navigationChanged));
    }
}
