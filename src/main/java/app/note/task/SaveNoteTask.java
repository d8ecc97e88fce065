package app.note.task;

import android.os.AsyncTask;

import com.framework.base.AppContext;
import de.greenrobot.event.EventBus;
import app.files.FileUtils;
import app.lifecycle.sort.NoteDatabase;
import app.model.NoteSaveDoneEvent;
import app.model.NotesChangedEvent;
import app.note.model.Attachment;
import app.note.model.Note;
import app.note.model.base.AttachmentBase;
import common.util.AppUtils;
import com.galbelia.smarttaker.widget.NoteWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Saves one note in the background. keepState is passed through to saveNote.
 */
public final class SaveNoteTask extends AsyncTask<Note, Object, Note> {

    public boolean keepState = true;
    public boolean notifyWhenDone;

    public SaveNoteTask(boolean keepState, boolean notifyWhenDone) {
        this.keepState = true;
        this.notifyWhenDone = false;
        this.keepState = keepState;
        this.notifyWhenDone = notifyWhenDone;
    }

    /**
     * This constructor leaves notifyWhenDone false, so no NoteSaveDoneEvent is posted.
     */
    public SaveNoteTask(boolean keepState) {
        this.keepState = keepState;
    }

    // Attachments still on the note are kept; the remaining deleted ones are removed from storage.
    public final synchronized void cleanupAttachments(Note note) {
        List deletedAttachments = note.transientAttachments;
        List attachmentsList = note.getAttachments();
        ArrayList list = new ArrayList(attachmentsList);
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            AttachmentBase item = (Attachment) itr.next();
            // Only attachments with an id are taken off the delete list. One without an id keeps
            // its file scheduled for deletion.
            if (item.id != null && deletedAttachments.indexOf(item) >= 0) {
                deletedAttachments.remove(item);
            }
        }
        for (Attachment attachment : (List<Attachment>) deletedAttachments) {
            FileUtils.deleteFileOrUri(AppContext.context, attachment.parsedUri);
        }
    }

    public Note doInBackground(Note[] notes) {
        boolean alarmAhead = false;
        Note note = notes[0];
        // Locking on the note keeps cleanup, save and reminder scheduling of one note from
        // interleaving with another task on the same note.
        synchronized (note) {
            cleanupAttachments(note);
            // color holds the alarm time (epoch ms) as a decimal string, and a non-numeric value
            // throws. If that alarm is still ahead, reminder_fired (deleted) is reset, the note is
            // saved and then its reminder is scheduled.
            if (note.color != null && AppUtils.isAlarmAhead(Long.parseLong(note.color))) {
                alarmAhead = true;
            }
            if (alarmAhead) {
                note.deleted = Boolean.FALSE;
            }
            NoteDatabase.Holder.database.saveNote(note, this.keepState);
            if (alarmAhead) {
                AppUtils.scheduleReminder(AppContext.context, note);
            }
        }
        return note;
    }

    public void onPostExecute(Note note) {
        super.onPostExecute(note);
        if (this.notifyWhenDone) {
            EventBus.getDefault().post(new NoteSaveDoneEvent());
        }
        EventBus.getDefault().post(new NotesChangedEvent());
        NoteWidget.updateAllWidgets(AppContext.context);
    }
}
