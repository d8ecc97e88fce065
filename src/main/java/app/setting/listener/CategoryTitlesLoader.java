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

    public CategoryTitlesLoader(SettingActivity settingActivity, List list) {
        this.activity = settingActivity;
        this.categoryIds = list;
    }

    public final void run() {
        SettingActivity settingActivity = this.activity;

        ArrayList arrayList = new ArrayList();
        Iterator it = categoryIds.iterator();

        while (it.hasNext()) {
            arrayList.add(NoteDatabase.Holder.database.getCategory((Long) it.next()));
        }

        StringBuilder sb = new StringBuilder();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            LabelParcel label = (LabelParcel) it2.next();
            if (label == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(label.getTitle());
        }
        // Posts to the main looper so the view update happens on the UI thread wherever this runs.
        new Handler(Looper.getMainLooper()).post(new UpdateCategoryTitlesRunnable(settingActivity, sb));
    }
}
