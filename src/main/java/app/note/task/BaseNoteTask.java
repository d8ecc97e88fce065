/*
 * Runs one per-note operation over a list of notes off the main thread. start() executes the task
 * with a copy of that list, doInBackground passes each note to the subclass's processNote, and
 * onPostExecute optionally posts NotesChangedEvent and then refreshes all note widgets.
 */
package app.note.task;

import android.os.AsyncTask;

import com.framework.base.AppContext;
import de.greenrobot.event.EventBus;
import app.model.NotesChangedEvent;
import app.note.model.Note;
import com.galbelia.smarttaker.widget.NoteWidget;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNoteTask extends AsyncTask<List<? extends Note>, Object, Void> {
    public List<? extends Note> notes;
    public boolean notifyWhenDone;

    public abstract void processNote(Note note);

    public BaseNoteTask(List<? extends Note> notes) {
        this.notifyWhenDone = true;
        // The copy keeps later changes to the caller's list from altering which notes get
        // processed.
        this.notes = new ArrayList(notes);
    }

    public final void start() {
        execute(this.notes);
    }

    public BaseNoteTask(List<? extends Note> notes, boolean notifyWhenDone) {
        this.notifyWhenDone = true;
        this.notes = new ArrayList(notes);
        this.notifyWhenDone = notifyWhenDone;
    }

    public Void doInBackground(List<? extends Note>[] noteLists) {
        for (Note note : noteLists[0]) {
            processNote(note);
        }
        return null;
    }

    public void onPostExecute(Void result) {
        if (this.notifyWhenDone) {
            EventBus.getDefault().post(new NotesChangedEvent());
        }
        // Widgets are refreshed even when notifyWhenDone is false.
        NoteWidget.updateAllWidgets(AppContext.context);
    }
}
