package app.home.sidebar;

import java.util.ArrayList;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.LabelParcel;

// Loads the categories and hands them to the UI handler for rendering
public final class LoadFoldersRunnable implements Runnable {
    public final NoteListFragment host;

    public LoadFoldersRunnable(NoteListFragment host) {
        this.host = host;
    }

    /**
     * Queries categories with their note counts, then posts rendering to the handler so the views
     * are built there.
     */
    @Override public final void run() {
        ArrayList<LabelParcel> folders = NoteDatabase.Holder.database.queryCategoriesWithCount();
        host.handler.post(new RenderFoldersRunnable(host, folders));
    }
}
