/*
 * Text watcher for the home search field. It ignores the before and on-change callbacks and acts
 * only after an edit has been applied.
 */
package app.suite.notes.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.galbelia.smarttaker.home.HomeActivity;

/**
 * Searches as the user types: every change of the search field runs the search again.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final HomeActivity activity;

    public SearchTextWatcher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passes the whole current text, not just the changed part, so clearing the field also
        // triggers a search.
        activity.searchNotes(s.toString());
    }
}
