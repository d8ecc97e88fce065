/*
 * Main-thread half of the category title update. CategoryTitlesLoader posts it with the joined
 * titles, and it writes them into the widget category text view.
 */
package app.setting.listener;

import com.galbelia.smarttaker.setting.SettingActivity;

public final class UpdateCategoryTitlesRunnable implements Runnable {
    public final SettingActivity activity;
    /**
     * Held as a builder, not a String; the loader does not append to it after posting.
     */
    public final StringBuilder titles;

    public UpdateCategoryTitlesRunnable(SettingActivity settingActivity, StringBuilder sb) {
        this.activity = settingActivity;
        this.titles = sb;
    }

    /**
     * The builder is converted only when this runs, so the text reflects its contents at that
     * moment.
     */
    public final void run() {
        SettingActivity settingActivity = this.activity;
        StringBuilder sb = this.titles;

        settingActivity.widgetCategoryText.setText(sb.toString());
    }
}
