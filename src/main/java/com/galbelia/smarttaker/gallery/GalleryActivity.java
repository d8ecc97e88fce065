/*
 * Shows a swipeable pager of images passed in the launching intent, with a title giving the
 * current position. Tapping toggles the toolbar through a 300 ms animation, and menu actions open
 * or share the current image in another app. onCreate reads the "gallery_images", "gallery_title"
 * and "gallery_click_image" extras and finishes at once when there are no images. The menu
 * handlers look up imageUris by the pager's current item, so the list must stay in the same order
 * as the adapter's copy. An OutsideAppLaunchEvent is posted on the default EventBus before each
 * outside launch.
 */
package com.galbelia.smarttaker.gallery;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.framework.base.BaseActivity;
import app.files.FileUtils;
import app.gallery.ShowToolbarUpdateListener;
import app.gallery.GalleryPagerAdapter;
import app.gallery.HideOnEndListener;
import app.gallery.NoOpAnimatorListener;
import app.gallery.PageChangeListener;
import app.gallery.HideToolbarUpdateListener;
import app.model.OutsideAppLaunchEvent;

import common.util.AppUtils;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.views.FixViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {

    public Toolbar toolbar;
    public FrameLayout rootLayout;

    /**
     * The layout's view is a FixViewPager, cast on lookup.
     */
    public ViewPager viewPager;

    public String title;
    /**
     * Zero-based position of the image to show first, read from the intent.
     */
    public int clickedIndex;
    /**
     * Order matches the pager pages; the menu actions index it by the current page.
     */
    public List<Uri> imageUris;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        rootLayout = findViewById(R.id.gallery_root);
        viewPager = (FixViewPager) findViewById(R.id.view_pager);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // Let the content extend into the display cutout area
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }

        // Finishing and returning here keeps every later step from touching a null or empty list.
        imageUris = getIntent().getParcelableArrayListExtra("gallery_images");
        if(imageUris == null || imageUris.size() <= 0) {
            finish();
            return;
        }
        String extraTitle = getIntent().getStringExtra("gallery_title");
        this.title = extraTitle != null ? extraTitle : "";
        // Titles longer than five characters become their first five plus "...", for example
        // "Holiday" becomes "Holid...". A missing title is empty.
        if(this.title.length() > 5) {
            this.title = this.title.substring(0, 5) + "...";
        }
        // The index is zero-based and the title shows it plus one. For example, index 2 of 5
        // images gives "(3/5)". The default of 0 selects the first page.
        this.clickedIndex = getIntent().getIntExtra("gallery_click_image", 0);
        String toolbarTitle = this.title + " (" + (this.clickedIndex + 1) + "/" + this.imageUris.size() + ")";
        // Set as the activity title: the action bar puts that on the toolbar after onCreate.
        setTitle(toolbarTitle);
        setupToolbar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapter gets its own copy, while imageUris stays for the menu lookups.
        ArrayList<Uri> uris = new ArrayList<>();
        for(Uri uri : imageUris) {
            uris.add(uri);
        }
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, uris);
        // Keeps up to three pages on each side of the current one alive, so nearby images are not
        // rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // Opens on the tapped image instead of page 0.
        viewPager.setCurrentItem(clickedIndex);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        // The toolbar is tinted after setupToolbar, so this theme color is the one that shows.
        toolbar.setBackgroundColor(AppUtils.getThemeColor(this));
    }

    /**
     * A tap on a picture hides the toolbar (the background turns black) or brings it back (the
     * background turns white).
     */
    public void toggleToolbar() {
        ValueAnimator animator;
        // A visible toolbar animates from 1 to 0, and both update listeners get the toolbar height
        // taken at tap time.
        if (toolbar.getVisibility() == View.VISIBLE) {
            animator = ValueAnimator.ofFloat(1.0F, 0.0F);
            animator.addUpdateListener(new HideToolbarUpdateListener(this, toolbar.getHeight()));
            animator.addListener(new HideOnEndListener(this));
        } else {
            // The toolbar must be visible before the show animation starts, or its frames would
            // not be seen.
            toolbar.setVisibility(View.VISIBLE);
            animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            animator.addUpdateListener(new ShowToolbarUpdateListener(this, toolbar.getHeight()));
            animator.addListener(new NoOpAnimatorListener(this));
        }
        // Both directions last 300 ms.
        animator.setDuration(300L);
        animator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Uri contentUri;
        // After any case, control still reaches super.onOptionsItemSelected and its result is
        // returned, even for handled items.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();

                break;
            case R.id.menu_gallery:
                // The pager's current position picks the matching entry in imageUris, since the
                // adapter was built in the same order.
                contentUri = imageUris.get(viewPager.getCurrentItem());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(contentUri, FileUtils.getMimeType(this, contentUri));
                // The view intent adds the read grant only on Android N and later, while the share
                // intent below always adds it.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The launched screen is kept out of the back stack, so returning lands back in
                // the gallery.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                try {
                    // The event is posted before startActivity, so it goes out even when no app
                    // handles the intent.
                    EventBus.getDefault().post(new OutsideAppLaunchEvent());
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // With no handling app, the user sees a short toast and the gallery stays
                    // open.
                    Toast.makeText(getApplicationContext(), R.string.smart_note_feature_not_available_on_this_device, Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
                break;
            case R.id.menu_gallery_share:
                contentUri = imageUris.get(viewPager.getCurrentItem());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType(FileUtils.getMimeType(this, contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // Posted outside the try, so it goes out whether or not the share launch succeeds.
                EventBus.getDefault().post(new OutsideAppLaunchEvent());
                try {
                    startActivity(shareIntent);
                } catch(ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), R.string.smart_note_feature_not_available_on_this_device, Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
