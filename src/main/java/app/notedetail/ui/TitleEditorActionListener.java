/*
 * Handles the title editor's action key: focus moves to the body editor with the cursor after its
 * last character.
 */
package app.notedetail.ui;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class TitleEditorActionListener implements TextView.OnEditorActionListener {
    public final NoteDetailActivity activity;

    public TitleEditorActionListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        activity.contentEdit.requestFocus();
        EditText contentEdit = activity.contentEdit;
        contentEdit.setSelection(contentEdit.getText().length());
        // Returning false reports the action as not handled, so the editor's default handling for
        // it still runs.
        return false;
    }
}
