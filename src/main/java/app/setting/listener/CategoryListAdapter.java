/*
 * Feeds the widget category picker's list: each row shows a category title with a checkbox bound
 * to a CategoryItem's selected flag. Row 0 acts as an "all" row once a listener is set. Checking
 * it sets every other row, and changing any other row recomputes row 0; after either change the
 * owning adapter is told to redraw. Rows reuse their views through a holder stored as the view's
 * tag.
 */
package app.setting.listener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galbelia.smarttaker.R;

import java.util.ArrayList;
import java.util.List;

import app.note.model.LabelParcel;

public class CategoryListAdapter extends BaseAdapter {

    public CategorySelectionListener listener;
    public List<CategoryItem> items;
    public LayoutInflater inflater;

    public static class CategoryViewHolder {
        public View itemView;
        public CheckBox checkBox;
        public TextView titleView;
    }

    /**
     * Marker type. getView casts it to CategorySelectionHolder, so any other implementation fails
     * with ClassCastException.
     */
    public interface CategorySelectionListener {
    }

    /**
     * One list row: the category to show and whether it is checked. getView writes selected back
     * whenever the row's checkbox changes.
     */
    public static class CategoryItem {
        public LabelParcel category;
        public boolean selected;
    }

    public CategoryListAdapter(Activity activity, List<CategoryItem> items) {
        this.items = items;
        this.inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    }

    public int getCount() {
        return this.items.size();
    }
    public Object getItem(int i) {
        return this.items.get(i);
    }
    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        final CategoryItem categoryItem = this.items.get(i);
        final CategoryViewHolder categoryViewHolder;
        // A row view is inflated only when there is none to recycle, and the holder keeps its
        // child views so they are not looked up again.
        if (view == null) {
            view = this.inflater.inflate(R.layout.widget_category_list_item, viewGroup, false);
            categoryViewHolder = new CategoryViewHolder();
            categoryViewHolder.itemView = view;
            categoryViewHolder.checkBox = view.findViewById(R.id.check);
            categoryViewHolder.titleView = view.findViewById(R.id.title);
            view.setTag(categoryViewHolder);
        } else {
            categoryViewHolder = (CategoryViewHolder)view.getTag();
        }
        // The old listener is removed first because setChecked fires it. On a recycled view that
        // listener still points at the previous row's item, which would be overwritten with this
        // row's value.
        categoryViewHolder.checkBox.setOnCheckedChangeListener(null);
        categoryViewHolder.checkBox.setChecked(categoryItem.selected);
        categoryViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                categoryItem.selected = isChecked;
                if (CategoryListAdapter.this.listener != null) {
                    int position = i;
                    ArrayList<CategoryItem> items = ((CategorySelectionHolder)CategoryListAdapter.this.listener).items;
                    BaseAdapter owner = ((CategorySelectionHolder)CategoryListAdapter.this.listener).owner;
                    int row;
                    // Example with three categories: checking row 0 checks rows 1 to 3. Unchecking
                    // row 2 then sets row 0 to false, and checking row 2 again sets row 0 back to
                    // true.
                    if (position == 0) {
                        for (row = 1; row < items.size(); row++) {
                            (items.get(row)).selected = isChecked;
                        }
                    } else {
                        boolean selectAll = true;
                        for (row = 1; row < items.size(); row++) {
                            if (!(items.get(row)).selected) {
                                selectAll = false;
                            }
                        }
                        (items.get(0)).selected = selectAll;
                    }
                    // Redraws all rows so the bulk changes made above show in the other
                    // checkboxes.
                    owner.notifyDataSetChanged();
                }
            }
        });
        categoryViewHolder.titleView.setText(categoryItem.category.getTitle());
        return view;
    }
}
