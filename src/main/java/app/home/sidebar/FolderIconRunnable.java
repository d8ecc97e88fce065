/*
 * Collapse callback built by FolderNavItemRunnable. When run, it puts the white note vector,
 * scaled to 0.43, in the category button's center and colors the button from category. It then
 * posts the category event with the title and navigationChanged, so the button is already updated
 * when the event goes out.
 */
package app.home.sidebar;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galbelia.smarttaker.R;

import app.note.model.LabelParcel;

public final class FolderIconRunnable implements Runnable {
    public final NoteListFragment host;
    public final LabelParcel folder;
    public final LabelParcel category;
    public final boolean navigationChanged;

    public FolderIconRunnable(NoteListFragment host, LabelParcel folder, LabelParcel category, boolean navigationChanged) {
        this.host = host;
        this.folder = folder;
        this.category = category;
        this.navigationChanged = navigationChanged;
    }

    @Override public final void run() {
        // Resources come from the host's home activity, and no theme is passed.
        VectorDrawableCompat drawable = VectorDrawableCompat.create(host.homeActivity.getResources(), R.drawable.side_bar_note_white_svg, null);
        host.categoryButton.setCenterDrawableScaled(drawable, 0.43f);
        // The color string is parsed as a decimal int; a non-numeric value throws
        // NumberFormatException. Color and title both come from category.
        host.categoryButton.setBackColor(Integer.parseInt(category.getColorOrPrimary()));
        host.postCategoryEvent(category.getTitle(), navigationChanged);
    }
}
