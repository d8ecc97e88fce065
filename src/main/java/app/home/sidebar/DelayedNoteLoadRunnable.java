package app.home.sidebar;

public final class DelayedNoteLoadRunnable implements Runnable {
    public final NoteListFragment home;
    public final String title;
    public final boolean navigationChanged;

    public DelayedNoteLoadRunnable(NoteListFragment home, String title, boolean navigationChanged) {
        this.home = home;
        this.title = title;
        this.navigationChanged = navigationChanged;
    }

    @Override
    public final void run() {
        // The content switch goes to the slide layout's collapse rather than running here, so it
        // is tied to the menu closing.
        home.slideLayout.collapse(new SideBarIconRunnable(home, title, navigationChanged));
    }
}
