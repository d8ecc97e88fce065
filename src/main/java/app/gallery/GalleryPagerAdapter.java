package app.gallery;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.gallery.GalleryActivity;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Builds one view per URI, and the returned view itself serves as the item key that
 * isViewFromObject compares by identity.
 */
public class GalleryPagerAdapter extends PagerAdapter
{
    public GalleryActivity activity;
    public List<Uri> uris;

    public GalleryPagerAdapter(GalleryActivity activity, List<Uri> uris)
    {
        this.activity = activity;
        this.uris = uris;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Throws IndexOutOfBoundsException if position is outside the list.
        Uri uri = this.uris.get(position);

        PhotoView imageView = new PhotoView(this.activity);
        // A tap on the picture shows or hides the toolbar.
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
        {
            @Override
            public void onViewTap(View view, float x, float y)
            {
                GalleryPagerAdapter.this.activity.toggleToolbar();
            }
        });

        Glide.with(this.activity)
                .load(uri)
                .error(R.drawable.insert_drive_file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the same view that instantiateItem added for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero items.
        return this.uris != null ? this.uris.size() : 0;
    }
}
