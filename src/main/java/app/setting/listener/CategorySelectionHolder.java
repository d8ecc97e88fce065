/*
 * Pairs a raw list with its CategoryListAdapter as a CategorySelectionListener. Both are kept by
 * reference, so later edits to the list are seen here.
 */
package app.setting.listener;

import java.util.ArrayList;

/**
 * Only stores the list and the adapter it was created with.
 */
public final class CategorySelectionHolder implements CategoryListAdapter.CategorySelectionListener {
    public final ArrayList items;
    public final CategoryListAdapter owner;

    public CategorySelectionHolder(ArrayList list, CategoryListAdapter categoryListAdapter) {
        this.items = list;
        this.owner = categoryListAdapter;
    }
}
