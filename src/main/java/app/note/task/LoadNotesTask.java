package app.note.task;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;
import app.lifecycle.sort.NoteDatabase;
import app.model.ItemBatch;
import app.model.ItemGroup;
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
    public ArrayList<Note> doInBackground(Object[] objArr) {
        ArrayList<Note> arrayList = new ArrayList<>();
        // objArr[0] is the action and objArr[1] its argument: a Boolean filter for "getAll" or a
        // search String for "getByPattern". Fewer than two params throws.
        String obj = objArr[0].toString();
        Object obj2 = objArr[1];
        // Kept so onPostExecute can choose the event type.
        this.action = obj;
        try {
            if (Intrinsics.areEqual(obj, "getAll")) {
                arrayList = (ArrayList<Note>) NoteDatabase.Holder.database.listNotesByFilter((Boolean) obj2);
            } else if (!Intrinsics.areEqual(obj, "getByPattern")) {
                // An unknown action yields an empty list.
                return arrayList;
            } else {
                arrayList = (ArrayList<Note>) NoteDatabase.Holder.database.searchNotes((String) obj2);
            }
        } catch (Exception e) {
            // A failed query leaves the empty list in place.
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(ArrayList<Note> arrayList) {
        ArrayList<Note> arrayList2 = arrayList;
        super.onPostExecute(arrayList2);
        String str = this.action;
        // Search results go out as ItemGroup, and everything else, including an empty action, goes
        // out as ItemBatch.
        if (str == null || str.length() == 0) {
            EventBus.getDefault().post(new ItemBatch(arrayList2));
        } else if (Intrinsics.areEqual(this.action, "getByPattern")) {
            EventBus.getDefault().post(new ItemGroup(arrayList2));
        } else {
            EventBus.getDefault().post(new ItemBatch(arrayList2));
        }
    }
}
