package app.note.task;

import android.os.AsyncTask;

import com.framework.base.AppContext;
import de.greenrobot.event.EventBus;
import app.model.VisibilitySettings;
import app.note.model.Note;
import com.galbelia.smarttaker.widget.NoteWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs processNote on each note in the background, then refreshes widgets on the main thread.
 */
public abstract class BaseNoteTask extends AsyncTask<List<? extends Note>, Object, Void> {
    public List<? extends Note> notes;
    public boolean notifyWhenDone;

    public abstract void processNote(Note note);

    public BaseNoteTask(List<? extends Note> list) {
        this.notifyWhenDone = true;
        // A copy, so later changes to the caller's list don't affect this batch.
        this.notes = new ArrayList(list);
    }

    public final void start() {
        execute(this.notes);
    }

    public BaseNoteTask(List<? extends Note> list, boolean z) {
        this.notifyWhenDone = true;
        this.notes = new ArrayList(list);
        this.notifyWhenDone = z;
    }

    public Void doInBackground(List<? extends Note>[] listArr) {
        for (Note note : listArr[0]) {
            processNote(note);
        }
        return null;
    }

    public void onPostExecute(Void r3) {
        // This flag only gates the event. Widgets are updated every time.
        if (this.notifyWhenDone) {
            EventBus.getDefault().post(new VisibilitySettings());
        }
        NoteWidget.updateAllWidgets(AppContext.context);
    }
}
