/*
 * Copies the title editor's text into the note after each edit and then calls the activity's
 * tracking check.
 */
package app.notedetail.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public class TitleTextWatcher implements TextWatcher {

    public final NoteDetailActivity activity;

    public TitleTextWatcher(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty title is not written, so clearing the field leaves the note's last non-empty
        // title until another path sets it.
        if (!TextUtils.isEmpty(activity.getTitleText())) {
            activity.note.setTitle(activity.getTitleText());
            NoteDetailActivity.trackIfEligible(activity);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
