package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;

import com.evernote.android.job.JobManager;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import app.note.task.DeleteNotesTask;

import java.util.Collections;

public final class DeleteNoteClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;
    public final Dialog dialog;

    public DeleteNoteClickListener(NoteDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // The task is started and the activity finishes right after. Nothing here waits for the
        // task's result.
        // The note's reminder job goes with it.
        if (activity.note.sortOrder > 0) {
            JobManager.instance().cancel(activity.note.sortOrder);
        }
        new DeleteNotesTask(Collections.singletonList(activity.note)).start();
        activity.finish();
    }
}
