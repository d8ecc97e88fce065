/*
 * Opens GalleryActivity the way a user reaches it. A note with three image attachments is saved,
 * opened in NoteDetailActivity from the home list, and one grid cell is tapped; the intent from
 * that tap builds the gallery. Setup, teardown and the helpers come from NoteDetailTest. The test
 * registers itself on the default EventBus, so onEvent counts each OutsideAppLaunchEvent the
 * gallery posts when it hands the image to another app.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.galbelia.smarttaker.gallery.GalleryActivity;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.OutsideAppLaunchEvent;
import app.note.model.Attachment;
import app.note.model.Note;
import app.note.task.SaveNoteTask;
import de.greenrobot.event.EventBus;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * This instance is used only to forward setUp and tearDown; the helpers are called statically.
     */
    private final NoteDetailTest detailTest = new NoteDetailTest();
    /**
     * Holds content URIs in attachment order, so list index, grid position and pager page all
     * agree.
     */
    private final List<Uri> images = new ArrayList<>();
    public int outsideLaunches;

    @Before
    public void setUp() {
        detailTest.setUp();
    }

    @After
    public void tearDown() {
        detailTest.tearDown();
    }

    /**
     * EventBus calls this public onEvent method for every OutsideAppLaunchEvent posted while the
     * test is registered.
     */
    public void onEvent(OutsideAppLaunchEvent entry) {
        outsideLaunches++;
    }

    /** A note with three pictures, opened from home; its picture at index is tapped. */
    private GalleryActivity gallery(int index) throws Exception {
        Note note = NoteDetailTest.saved("Holidays", "beach");
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            file.createNewFile();
            // The authority must match the app's FileProvider, otherwise getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(org.robolectric.RuntimeEnvironment.getApplication(), "com.galbelia.smarttaker.file_provider", file);
            images.add(uri);
            note.getAttachments().add(new Attachment(uri, "image/jpeg"));
        }
        new SaveNoteTask(true).doInBackground(new Note[]{note});
        NoteDetailActivity detail = NoteDetailTest.openFromList(NoteDetailTest.home(new Intent()), note.id);
        // The tap passes the adapter's view for that cell, with both position and id equal to
        // index.
        detail.attachmentGrid.performItemClick(detail.attachmentGrid.getAdapter().getView(index, null, detail.attachmentGrid), index, index);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        NoteDetailTest.idle();
        // Registration happens after setup, so only launches caused by the test's own actions are
        // counted.
        EventBus.getDefault().register(this);
        return gallery;
    }

    @Test
    public void pagesFromTheTappedImageAndTapTogglesTheToolbar() throws Exception {
        GalleryActivity gallery = gallery(1);
        assertEquals(1, gallery.viewPager.getCurrentItem());
        // Tapping index 1 of three shows a 1-based "(2/3)" after the shortened note title. Moving
        // to page 2 changes it to "(3/3)".
        assertEquals("Holid... (2/3)", gallery.toolbar.getTitle().toString());
        gallery.viewPager.setCurrentItem(2);
        assertEquals("Holid... (3/3)", gallery.toolbar.getTitle().toString());

        PhotoView page = (PhotoView) gallery.viewPager.getChildAt(0);
        // Each tap on a page toggles the toolbar: the first hides it, the second shows it again at
        // full alpha.
        page.getOnViewTapListener().onViewTap(page, 10, 10);
        NoteDetailTest.idle();
        assertEquals(View.INVISIBLE, gallery.toolbar.getVisibility());
        page.getOnViewTapListener().onViewTap(page, 10, 10);
        NoteDetailTest.idle();
        assertEquals(View.VISIBLE, gallery.toolbar.getVisibility());
        assertEquals(1.0F, gallery.toolbar.getAlpha(), 0.0F);
    }

    @Test
    public void sharesAndOpensTheCurrentImage() throws Exception {
        GalleryActivity gallery = gallery(2);
        shadowOf(gallery).clickMenuItem(R.id.menu_gallery_share);
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(images.get(2), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        shadowOf(gallery).clickMenuItem(R.id.menu_gallery);
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(images.get(2), view.getData());
        // One count comes from each menu action that handed the image out.
        assertEquals(2, outsideLaunches);

        // No app takes them: the toast says so.
        shadowOf(gallery.getApplication()).checkActivities(true);
        // With checkActivities on, startActivity fails when nothing resolves the intent, and the
        // app shows its not-available toast.
        shadowOf(gallery).clickMenuItem(R.id.menu_gallery_share);
        assertEquals(gallery.getString(R.string.smart_note_feature_not_available_on_this_device), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upClosesTheGallery() throws Exception {
        GalleryActivity gallery = gallery(0);
        // The home (up) item finishes the gallery.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }
}
