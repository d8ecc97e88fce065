/*
 * On click, selects the third navigation entry. Index 2 of the codes array goes to
 * updateNoteListNavigation, and index 2 of the titles array becomes the title. After 175 ms,
 * DeleteNavItemRunnable collapses the panel and switches the button to the delete icon.
 */
package app.home.sidebar;

import android.view.View;

import com.galbelia.smarttaker.R;

public final class ThirdNavItemClickListener implements View.OnClickListener {
    public final NoteListFragment host;

    public ThirdNavItemClickListener(NoteListFragment host) {
        this.host = host;
    }

    @Override public final void onClick(View v) {
        // Both arrays need at least three entries, kept in the same order.
        String code = host.getResources().getStringArray(R.array.smart_note_navigation_list_codes)[2];
        boolean navigationChanged = host.homeActivity.updateNoteListNavigation(code);
        String title = host.homeActivity.getResources().getStringArray(R.array.smart_note_navigation_list)[2];
        host.handler.postDelayed(new DeleteNavItemRunnable(host, title, navigationChanged), 175L);
    }
}
