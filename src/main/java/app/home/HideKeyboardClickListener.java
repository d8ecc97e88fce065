/*
 * Click handler that closes search on HomeActivity. It hides the soft keyboard if one is active,
 * hides the search panel and makes the home fragment's actions visible again.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.home.sidebar.NoteListFragment;

import com.galbelia.smarttaker.home.HomeActivity;

import java.util.Objects;

public final class HideKeyboardClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {

        HomeActivity thisActivity = activity;
        Objects.requireNonNull(thisActivity);
        // Any exception from the input method manager is printed and swallowed so the panel is
        // still hidden.
        try {
            InputMethodManager inputManager =
                    (InputMethodManager) thisActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // only hide when the input method is active
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(
                        thisActivity.searchPanel.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        thisActivity.searchPanel.setVisibility(View.GONE);
        NoteListFragment homeFragment = thisActivity.homeFragment;
        // homeFragment can be null, and then only the panel is hidden.
        if (homeFragment != null) {
            homeFragment.setActionVisibility(View.VISIBLE);
        }
    }

    public HideKeyboardClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}
