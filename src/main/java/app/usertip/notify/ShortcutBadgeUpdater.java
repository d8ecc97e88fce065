/*
 * A shared Runnable that sets the launcher icon badge to the number of notes that
 * listNotesByFilter(false) returns.
 */
package app.usertip.notify;

import android.content.Context;

import app.lifecycle.sort.NoteDatabase;

import com.framework.base.AppContext;

import me.leolin.shortcutbadger.ShortcutBadger;

public final class ShortcutBadgeUpdater implements Runnable {
    public static final ShortcutBadgeUpdater INSTANCE = new ShortcutBadgeUpdater();

    @Override
    public void run() {
        int noteCount;
        try {
            // A count of 0 clears the badge.
            noteCount = NoteDatabase.Holder.database.listNotesByFilter(false).size();
        } catch (Exception exception) {
            // If the query fails, the badge keeps its previous value. A failure inside the badger
            // is only printed.
            return;
        }
        try {
            Context context = AppContext.context;
            ShortcutBadger.applyCount(context, noteCount);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
