/*
 * Calls loadNotes on the fragment held by a LoaderHost when run, so a reload can be posted or
 * scheduled as a Runnable.
 */
package app.home.sidebar;

public final class OuterRefreshRunnable implements Runnable {
    public final NoteListFragment.LoaderHost outer;

    public OuterRefreshRunnable(NoteListFragment.LoaderHost outer) {
        this.outer = outer;
    }

    @Override public final void run() {
        outer.fragment.loadNotes();
    }
}
