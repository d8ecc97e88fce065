package app.setting.listener;

import java.util.ArrayList;

/**
 * Only stores the list and the adapter it was created with.
 */
public final class ProgressCallbackHolder implements CategoryListAdapter.CategorySelectionListener {
    public final ArrayList items;
    public final CategoryListAdapter owner;

    public ProgressCallbackHolder(ArrayList list, CategoryListAdapter categoryListAdapter) {
        this.items = list;
        this.owner = categoryListAdapter;
    }
}
