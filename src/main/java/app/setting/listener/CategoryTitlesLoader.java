/*
 * Builds the comma-joined category titles for the settings screen from the database, then hands
 * the text to UpdateCategoryTitlesRunnable on the main thread. It works in two passes: first every
 * id is looked up, then the missing ones are skipped while joining. For example, titles Work and
 * Home give Work,Home.
 */
package app.setting.listener;

import android.os.Handler;
import android.os.Looper;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.LabelParcel;

import com.galbelia.smarttaker.setting.SettingActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Looks up a category for each id and joins their titles with commas. Ids without a category are
 * skipped, and an empty list gives empty text.
 */
public final class CategoryTitlesLoader implements Runnable {
    public final SettingActivity activity;
    public final List categoryIds;

    public CategoryTitlesLoader(SettingActivity settingActivity, List categoryIds) {
        this.activity = settingActivity;
        this.categoryIds = categoryIds;
    }

    public final void run() {
        SettingActivity settingActivity = this.activity;

        ArrayList categories = new ArrayList();
        Iterator idIterator = categoryIds.iterator();

        while (idIterator.hasNext()) {
            // Each element must be a Long; any other type throws ClassCastException and nothing is
            // posted.
            categories.add(NoteDatabase.Holder.database.getCategory((Long) idIterator.next()));
        }

        StringBuilder sb = new StringBuilder();
        Iterator categoryIterator = categories.iterator();
        while (categoryIterator.hasNext()) {
            LabelParcel label = (LabelParcel) categoryIterator.next();
            if (label == null) {
                continue;
            }
            // The comma goes before every title but the first, so a skipped category never leaves
            // a leading or doubled comma.
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(label.getTitle());
        }
        // Posts to the main looper so the view update happens on the UI thread wherever this runs.
        new Handler(Looper.getMainLooper()).post(new UpdateCategoryTitlesRunnable(settingActivity, sb));
    }
}
