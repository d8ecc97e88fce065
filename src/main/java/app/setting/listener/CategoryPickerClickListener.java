/*
 * Opens the dialog for choosing which categories the note widget shows. The stored choice is
 * either "-1" for all categories or category ids joined by "&". It becomes a selected flag for
 * each category from the database, and a synthetic "all" row is put first. The list goes to a
 * CategoryListAdapter whose selection holder keeps row 0 and the other rows in step. OK saves
 * through CategorySelectOkListener, and Cancel just dismisses.
 */
package app.setting.listener;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;

import java.util.ArrayList;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.LabelParcel;
import androidx.appcompat.app.AlertDialog;
import common.util.AppUtils;

public final class CategoryPickerClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public CategoryPickerClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // With nothing stored, the default "-1" means all categories are selected.
        String queryString = AppUtils.getPrefString("note_settings_preferences", "settings_widget_category", "-1");
        AlertDialog.Builder alertDialogBuilder;
        boolean allCategorySelected = queryString.equals("-1");
        ArrayList<Long> selectedCategoryIds = new ArrayList<>();
        if (!allCategorySelected) {
            // An empty string yields no ids, so no category starts checked. "3&7" yields ids 3 and
            // 7.
            if (!TextUtils.isEmpty(queryString)) {
                String[] split = queryString.split("&");
                int length = split.length;
                for (int i = 0; i < length; i++) {
                    selectedCategoryIds.add(Long.parseLong(split[i]));
                }
            }
        }
        ArrayList<CategoryListAdapter.CategoryItem> categoryList = new ArrayList<>();
        for (LabelParcel category : NoteDatabase.Holder.database.queryCategoriesWithCount()) {
            CategoryListAdapter.CategoryItem categoryItem = new CategoryListAdapter.CategoryItem();
            categoryItem.category = category;
            // Each row starts checked if all categories are selected, and otherwise only when its
            // id is in the stored list.
            categoryItem.selected = allCategorySelected;
            for (Long longValue : selectedCategoryIds) {
                if (longValue.longValue() == category.id.longValue()) {
                    categoryItem.selected = true;
                }
            }
            categoryList.add(categoryItem);
        }
        CategoryListAdapter.CategoryItem allCategory = new CategoryListAdapter.CategoryItem();
        allCategory.category = new LabelParcel(Long.valueOf(-1), this.activity.getString(R.string.all_category), this.activity.getString(R.string.all_category), "");
        allCategory.selected = allCategorySelected;
        // The "all" row carries id -1 and goes to index 0, the position that both the adapter and
        // the OK listener treat as the all row.
        categoryList.add(0, allCategory);
        alertDialogBuilder = new AlertDialog.Builder(this.activity);
        View dialogView = this.activity.getLayoutInflater().inflate(R.layout.widget_select_category, null);
        ListView listView = dialogView.findViewById(R.id.category_list);
        CategoryListAdapter categoryListAdapter = new CategoryListAdapter(this.activity, categoryList);
        listView.setAdapter(categoryListAdapter);
        // The holder shares this same list, so its bulk updates change the items that the OK
        // listener later reads.
        categoryListAdapter.listener = new CategorySelectionHolder(categoryList, categoryListAdapter);
        alertDialogBuilder.setView(dialogView);
        Dialog dialog = alertDialogBuilder.create();
        dialog.show();
        dialogView.findViewById(R.id.ok).setOnClickListener(new CategorySelectOkListener(this.activity, categoryList, dialog));
        dialogView.findViewById(R.id.cancel).setOnClickListener(new CancelDialogListener(this.activity, dialog));
    }
}
