/*
 * On click, selects the second navigation entry. Index 1 of the codes array goes to
 * updateNoteListNavigation, and index 1 of the titles array becomes the title.
 * SecondNavItemRunnable is posted 175 ms later with that title and the changed flag.
 */
package app.home.sidebar;

import android.view.View;

import com.galbelia.smarttaker.R;

public final class SecondNavItemClickListener implements View.OnClickListener {
    public final NoteListFragment host;

    public SecondNavItemClickListener(NoteListFragment host) {
        this.host = host;
    }

    @Override public final void onClick(View v) {
        // The two arrays must be parallel and hold at least two entries.
        String code = host.getResources().getStringArray(R.array.smart_note_navigation_list_codes)[1];
        boolean navigationChanged = host.homeActivity.updateNoteListNavigation(code);
        String title = host.homeActivity.getResources().getStringArray(R.array.smart_note_navigation_list)[1];
        host.handler.postDelayed(new SecondNavItemRunnable(host, title, navigationChanged), 175L);
    }
}
