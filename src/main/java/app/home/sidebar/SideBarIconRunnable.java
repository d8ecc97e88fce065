package app.home.sidebar;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galbelia.smarttaker.R;

public final class SideBarIconRunnable implements Runnable {
    public final NoteListFragment home;
    public final String title;
    public final boolean withAnimation;

    public SideBarIconRunnable(NoteListFragment home, String title, boolean withAnimation) {
        this.home = home;
        this.title = title;
        this.withAnimation = withAnimation;
    }

    @Override
    public final void run() {
        VectorDrawableCompat icon = VectorDrawableCompat.create(home.homeActivity.getResources(),
                R.drawable.side_bar_note_white_svg, null);
        home.categoryButton.setCenterDrawableScaled(icon, 0.43F);
        home.categoryButton.setBackColor(home.getResources().getColor(R.color.colorAccent));
        // The animation flag is passed through exactly as it was posted.
        home.postCategoryEvent(title, withAnimation);
    }
}
