package app.home.sidebar;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galbelia.smarttaker.R;

public final class DeleteIconRunnable implements Runnable {
    public final NoteListFragment host;
    public final String title;
    public final boolean navigationChanged;

    public DeleteIconRunnable(NoteListFragment host, String title, boolean navigationChanged) {
        this.host = host;
        this.title = title;
        this.navigationChanged = navigationChanged;
    }

    /**
     * Sets the delete icon on the accent color, then posts the category event with the carried
     * title and navigation-changed flag.
     */
    @Override public final void run() {
        VectorDrawableCompat drawable = VectorDrawableCompat.create(host.homeActivity.getResources(), R.drawable.ic_delete_white, null);
        host.categoryButton.setCenterDrawableScaled(drawable, 0.43f);
        host.categoryButton.setBackColor(host.getResources().getColor(R.color.colorAccent));
        host.postCategoryEvent(title, navigationChanged);
    }
}
