/*
 * Runnable that gives focus to the body editor, for use where focus is requested later, for
 * example by posting it to a view.
 */
package app.notedetail.ui;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class RequestFocusRunnable implements Runnable {
    public final NoteDetailActivity activity;

    public RequestFocusRunnable(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.contentEdit.requestFocus();
    }
}
