/*
 * Keeps the gallery toolbar title in step with the pager. Each page selection appends the
 * one-based position and the total image count to the activity's base title. Scroll events are
 * ignored.
 */
package app.gallery;

import androidx.viewpager.widget.ViewPager;

import com.galbelia.smarttaker.gallery.GalleryActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener
{
    public final GalleryActivity activity;

    public PageChangeListener(GalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position)
    {
        // The position is zero-based, hence the +1. For example, position 0 of 5 images titled
        // "Trip" gives "Trip (1/5)".
        String title = activity.title + " (" + (position + 1) + "/" + activity.imageUris.size() + ")";
        activity.toolbar.setTitle(title);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels)
    {
        // No-op.
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // No-op.
    }
}
