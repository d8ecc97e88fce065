/*
 * Maps a job tag to a job: only "NoteReminder" yields a ReminderJob, and any other tag gets null.
 */
package app.reminder;

import app.reminder.notification.ReminderJob;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class ReminderJobCreator implements JobCreator {
	@Override
	public Job create(String tag) {
		switch (tag) {
			case "NoteReminder":
				return new ReminderJob();
			default:
				return null;
		}
	}
}
