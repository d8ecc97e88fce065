/*
 * Editor-action listener on the search input that runs HomeActivity.searchNotes with the field's
 * current text.
 */
package app.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galbelia.smarttaker.home.HomeActivity;

import java.util.Objects;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final HomeActivity activity;

    @Override
    public final boolean onEditorAction(TextView view, int actionId,
                                        KeyEvent event) {
        HomeActivity thisActivity = activity;
        Objects.requireNonNull(thisActivity);

        boolean handled = false;
        // The keyboard's search action or the search key triggers a search. The action comes
        // without a KeyEvent (event null).
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            thisActivity.searchNotes(thisActivity.searchInput.getText().toString());
            handled = true;
        }
        // Returning false for other actions lets the TextView apply its default handling.
        return handled;
    }

    public SearchEditorActionListener(HomeActivity activity) {
        this.activity = activity;
    }
}
