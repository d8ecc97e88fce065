package app.gallery;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import c.d.a.h_2;
import c.d.a.i_2;
import c.d.a.m.u.k_2;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.gallery.GalleryActivity;

import java.util.List;
import java.util.Objects;

/**
 * Builds one view per URI, and the returned view itself serves as the item key that e compares by
 * identity.
 */
public class GalleryPagerAdapter extends b.c0.a.a_2
{
    public GalleryActivity activity;
    public List<Uri> uris;

    public GalleryPagerAdapter(GalleryActivity activity, List<Uri> uris)
    {
        this.activity = activity;
        this.uris = uris;
    }

    @Override
    public Object d(ViewGroup container, int position)
    {
        // Throws IndexOutOfBoundsException if position is outside the list.
        Uri uri = this.uris.get(position);

        n.a.a.a.c_2 imageView = new n.a.a.a.c_2(this.activity);
        imageView.setOnViewTapListener(new n.a.a.a.e_2.h_2()
        {
        });

        GalleryActivity activity = this.activity;
        // Fails fast with this message if the adapter holds no activity.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        i_2 requestManager = c.d.a.b_2.b(activity).j.c(activity);
        Objects.requireNonNull(requestManager);
        ((h_2) ((h_2) new h_2<>(requestManager.d, requestManager, Drawable.class, requestManager.e)
                .C(uri)
                .h(R.drawable.insert_drive_file))
                .g(k_2.a))
                .B(imageView);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void a(ViewGroup container, int position, Object object)
    {
        // Removes the same view that d added for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean e(View view, Object object)
    {
        return view == object;
    }

    @Override
    public int c()
    {
        // A null list counts as zero items.
        return this.uris != null ? this.uris.size() : 0;
    }
}
