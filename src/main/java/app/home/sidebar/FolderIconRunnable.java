package app.home.sidebar;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galbelia.smarttaker.R;

import app.note.model.LabelParcel;

public final class FolderIconRunnable implements Runnable {
    public final NoteListFragment host;
    public final LabelParcel source;
    public final LabelParcel target;
    public final boolean flag;

    public FolderIconRunnable(NoteListFragment host, LabelParcel source, LabelParcel target, boolean flag) {
        this.host = host;
        this.source = source;
        this.target = target;
        this.flag = flag;
    }

    @Override public final void run() {
        VectorDrawableCompat drawable = VectorDrawableCompat.create(host.homeActivity.getResources(), R.drawable.side_bar_note_white_svg, null);
        host.categoryButton.setCenterDrawableScaled(drawable, 0.43f);
        // The color string is parsed as a decimal int; a non-numeric value throws
        // NumberFormatException. Color and title both come from target.
        host.categoryButton.setBackColor(Integer.parseInt(target.getColor2()));
        host.postCategoryEvent(target.getTitle(), flag);
    }
}
