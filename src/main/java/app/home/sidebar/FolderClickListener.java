package app.home.sidebar;

import android.view.View;

import app.note.model.LabelParcel;

public final class FolderClickListener implements View.OnClickListener {
    public final NoteListFragment host;
    public final View itemView;
    public final LabelParcel folder;

    public FolderClickListener(NoteListFragment host, View itemView, LabelParcel folder) {
        this.host = host;
        this.itemView = itemView;
        this.folder = folder;
    }

    /**
     * Navigation is selected by the tag's category id; folder and the tag category travel on as
     * folder and category 175 ms later.
     */
    @Override public final void onClick(View v) {
        LabelParcel category = (LabelParcel) itemView.getTag();
        boolean navigationChanged = host.homeActivity.updateNoteListNavigation(String.valueOf(category.id));
        host.handler.postDelayed(new FolderNavItemRunnable(host, folder, category, navigationChanged), 175L);
    }
}
