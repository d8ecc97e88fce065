package app.reminder.notification;

import app.lifecycle.AppExecutors;

/**
 * Fires off a notification for a Reminder on Note with the given ID
 */
public class ReminderJob extends c.f.a.a.b_2 {
	@Override
	public c.f.a.a.b_2.c_2 f(c.f.a.a.b_2.b_3 params) {
		long noteId;
		try {
			// A missing or non-Long NoteId becomes 0; only an exception while reading it returns
			// FAILURE.
			Object extra = params.a().b.get("NoteId");
			if (extra instanceof Long) {
				noteId = (Long) extra;
			} else {
				noteId = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return c.f.a.a.b_2.c_2.FAILURE;
		}
		// SUCCESS is returned once the work is queued, before any notification is posted.
		AppExecutors.getInstance().executor().execute(new ReminderNotifier(this, noteId));
		return c.f.a.a.b_2.c_2.SUCCESS;
	}
}
