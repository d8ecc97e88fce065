package app.home.sidebar;

import com.galbelia.smarttaker.R;

public final class ArchiveNavRunnable implements Runnable {
    public final NoteListFragment host;
    public final String title;
    public final boolean selected;

    public ArchiveNavRunnable(NoteListFragment host, String title, boolean selected) {
        this.host = host;
        this.title = title;
        this.selected = selected;
    }

    /**
     * Sets the archive icon on the accent color, then posts the category event; differs from
     * DeleteIconRunnable only in the drawable.
     */
    @Override public final void run() {
        b.a0.a.a.f_2 drawable = b.a0.a.a.f_2.a(host.homeActivity.getResources(), R.drawable.side_bar_archive_white, null);
        host.categoryButton.setIcon(drawable, 0.43f);
        host.categoryButton.setBackColor(host.getResources().getColor(R.color.colorAccent));
        host.postCategoryEvent(title, selected);
    }
}
