package app.note.task;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;
import app.lifecycle.sort.NoteDatabase;
import app.model.NotesLoadedEvent;
import app.model.SearchResultsEvent;
import app.note.model.Note;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Loads notes off the main thread from the params [action, argument] and posts the result as an
 * event.
 */
public final class LoadNotesTask extends AsyncTask<Object, Object, ArrayList<Note>> {
    public static LoadNotesTask instance;
    public String action = "";

    public LoadNotesTask() {
    }

    // Reuses a pending task; a running one is cancelled and replaced by a new task.
    public static final LoadNotesTask getInstance() {
        LoadNotesTask task = instance;
        if (task != null) {
            // A finished or cancelled AsyncTask cannot run again, so both cases fall through to a
            // new task.
            if (task.getStatus() == AsyncTask.Status.RUNNING && !instance.isCancelled()) {
                instance.cancel(true);
            } else if (instance.getStatus() == AsyncTask.Status.PENDING) {
                return instance;
            }
        }
        instance = new LoadNotesTask();
        return instance;
    }

    @Override // android.os.AsyncTask
    public ArrayList<Note> doInBackground(Object[] params) {
        ArrayList<Note> notes = new ArrayList<>();
        // params[0] is the action and params[1] its argument: a Boolean filter for "getAll" or a
        // search String for "getByPattern". Fewer than two params throws.
        String requestedAction = params[0].toString();
        Object argument = params[1];
        // Kept so onPostExecute can choose the event type.
        this.action = requestedAction;
        try {
            if (Intrinsics.areEqual(requestedAction, "getAll")) {
                notes = (ArrayList<Note>) NoteDatabase.Holder.database.listNotesByFilter((Boolean) argument);
            } else if (!Intrinsics.areEqual(requestedAction, "getByPattern")) {
                // An unknown action yields an empty list.
                return notes;
            } else {
                notes = (ArrayList<Note>) NoteDatabase.Holder.database.searchNotes((String) argument);
            }
        } catch (Exception e) {
            // A failed query leaves the empty list in place.
            e.printStackTrace();
        }
        return notes;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(ArrayList<Note> result) {
        ArrayList<Note> notes = result;
        super.onPostExecute(notes);
        String requestedAction = this.action;
        // Search results go out as SearchResultsEvent, and everything else, including an empty
        // action, goes out as NotesLoadedEvent.
        if (requestedAction == null || requestedAction.length() == 0) {
            EventBus.getDefault().post(new NotesLoadedEvent(notes));
        } else if (Intrinsics.areEqual(this.action, "getByPattern")) {
            EventBus.getDefault().post(new SearchResultsEvent(notes));
        } else {
            EventBus.getDefault().post(new NotesLoadedEvent(notes));
        }
    }
}
