/*
 * Restyles the sidebar category button and then reports the selection. It sets the white note
 * vector icon at scale 0.43 and the accent background color, and only after that posts the
 * category event with the title and flag it was built with. DelayedNoteLoadRunnable hands it to
 * the slide layout's collapse, so it runs when the menu closes.
 */
package app.home.sidebar;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galbelia.smarttaker.R;

public final class SideBarIconRunnable implements Runnable {
    public final NoteListFragment home;
    public final String title;
    public final boolean navigationChanged;

    public SideBarIconRunnable(NoteListFragment home, String title, boolean navigationChanged) {
        this.home = home;
        this.title = title;
        this.navigationChanged = navigationChanged;
    }

    @Override
    public final void run() {
        VectorDrawableCompat icon = VectorDrawableCompat.create(home.homeActivity.getResources(),
                R.drawable.side_bar_note_white_svg, null);
        home.categoryButton.setCenterDrawableScaled(icon, 0.43F);
        home.categoryButton.setBackColor(home.getResources().getColor(R.color.colorAccent));
        // The navigation-changed flag is passed through exactly as it was posted.
        home.postCategoryEvent(title, navigationChanged);
    }
}
