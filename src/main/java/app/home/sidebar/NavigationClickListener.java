/*
 * Handles a tap on the navigation entry. It takes the first code and the first title from the two
 * navigation string arrays and lets the activity switch the note list navigation, which reports
 * whether anything changed. It then posts a delayed folder switch carrying the title and that
 * flag.
 */
package app.home.sidebar;

import android.view.View;

import com.galbelia.smarttaker.R;

public final class NavigationClickListener implements View.OnClickListener {
    public final NoteListFragment home;

    public NavigationClickListener(NoteListFragment home) {
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        String code = home.getResources().getStringArray(R.array.smart_note_navigation_list_codes)[0];
        boolean navigationChanged = home.homeActivity.updateNoteListNavigation(code);
        String title = home.homeActivity.getResources().getStringArray(R.array.smart_note_navigation_list)[0];
        // Runs 175 ms later on the fragment's handler, after updateNoteListNavigation has already returned.
        home.handler.postDelayed(new FolderSwitchRunnable(home, title, navigationChanged), 175L);
    }
}
