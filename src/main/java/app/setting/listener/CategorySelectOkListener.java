/*
 * Saves the category choice made in the picker dialog. It then refreshes every note widget and the
 * activity's summary text, and closes the dialog.
 */
package app.setting.listener;

import android.app.Dialog;
import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;
import com.galbelia.smarttaker.widget.NoteWidget;

import java.util.ArrayList;

import common.util.AppUtils;

public class CategorySelectOkListener implements View.OnClickListener {

    public final SettingActivity activity;
    public final ArrayList selectedItems;
    public final Dialog dialog;

    public CategorySelectOkListener(SettingActivity settingActivity, ArrayList selectedItems, Dialog dialog) {
        this.activity = settingActivity;
        this.selectedItems = selectedItems;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        String selection = "";
        // Row 0 is the "all" row. When it is checked, no ids are written and "-1" is stored
        // instead.
        if (((CategoryListAdapter.CategoryItem) this.selectedItems.get(0)).selected) {
            selection = "-1";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 1; i < this.selectedItems.size(); i++) {
                if (((CategoryListAdapter.CategoryItem) this.selectedItems.get(i)).selected) {
                    // The separator goes only between ids: rows with ids 3 and 7 checked give
                    // "3&7", and none checked gives an empty string.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(((CategoryListAdapter.CategoryItem) this.selectedItems.get(i)).category.id.toString());
                }
            }
            selection = stringBuilder.toString();
        }
        // The value is saved under the same key the picker reads, so the dialog reopens with this
        // choice.
        AppUtils.putPrefString("note_settings_preferences", "settings_widget_category", selection);
        NoteWidget.updateAllWidgets(this.activity);
        this.activity.updateWidgetCategoryText();
        this.dialog.dismiss();
    }
}
