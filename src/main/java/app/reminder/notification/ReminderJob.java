package app.reminder.notification;

import app.lifecycle.AppExecutors;

import com.evernote.android.job.Job;

/**
 * Fires off a notification for a Reminder on Note with the given ID
 */
public class ReminderJob extends Job {
	@Override
	protected Job.Result onRunJob(Job.Params params) {
		long noteId;
		try {
			// A missing or non-Long NoteId becomes 0; only an exception while reading it returns
			// FAILURE.
			noteId = params.getExtras().getLong("NoteId", 0L);
		} catch (Exception e) {
			e.printStackTrace();
			return Job.Result.FAILURE;
		}
		// SUCCESS is returned once the work is queued, before any notification is posted.
		AppExecutors.getInstance().executor().execute(new ReminderNotifier(this, noteId));
		return Job.Result.SUCCESS;
	}
}
