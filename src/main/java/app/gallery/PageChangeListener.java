package app.gallery;

import com.galbelia.smarttaker.gallery.GalleryActivity;

public class PageChangeListener implements b.c0.a.b_2.h_2
{
    public final GalleryActivity activity;

    public PageChangeListener(GalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void c(int position)
    {
        // Shows a 1-based position, so index 0 of 5 images gives "<baseTitle> (1/5)".
        String title = activity.baseTitle + " (" + (position + 1) + "/" + activity.images.size() + ")";
        activity.toolbar.setTitle(title);
    }

    @Override
    public void a(int position, float offset, int offsetPixels)
    {
        // No-op.
    }

    @Override
    public void b(int state)
    {
        // No-op.
    }
}
