/*
 * Copies the body editor's text into the note after each edit and then calls the activity's
 * tracking check.
 */
package app.notedetail.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public class BodyTextWatcher implements TextWatcher {

    public final NoteDetailActivity activity;

    public BodyTextWatcher(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty body is not written, so clearing the text leaves the note's last non-empty
        // content in place.
        if (!TextUtils.isEmpty(activity.getContentText())) {
            activity.note.setContent(activity.getContentText());
            NoteDetailActivity.trackIfEligible(activity);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
