/*
 * Static helpers with no shared state. One reads the stored note-list sort column. One hands a
 * feedback email draft to an outside mail app and reports whether the launch worked. One screens
 * out two regions by both locale country and mobile country code.
 */
package app.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.widget.Toast;

import app.model.OutsideAppLaunchEvent;

import com.galbelia.smarttaker.R;

import de.greenrobot.event.EventBus;

import common.util.AppUtils;

public class FeedbackUtils {

	public static String getSortingColumn() {
		// Returns "last_modification" when the preference has never been stored.
		return AppUtils.getPreferenceString("note_list_preferences", "note_list_sorting_column", "last_modification");
	}

	public static boolean sendFeedbackEmail(Context context, String mail) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		emailIntent.setType("text/html");
		emailIntent.setData(Uri.parse("mailto:" + mail));
		// The leading line breaks leave room for the user's message above a footer that carries
		// the app name, a version string and the device brand, product and Android release.
		emailIntent.putExtra(Intent.EXTRA_TEXT,
				Html.fromHtml("<br><br><br><br><br><br>"

						+ context.getString(R.string.app_name) + " " + "3.9.15" + "&nbsp&nbsp&nbsp"
						+ "(" + Build.BRAND + " " + Build.PRODUCT + " Android " + Build.VERSION.RELEASE + ")<br><br>"));
		// NEW_TASK is required because the activity is started from the application context, which
		// is not an activity.
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			// The event is posted before the launch, so subscribers hear of it even when the
			// launch fails.
			EventBus.getDefault().post(new OutsideAppLaunchEvent());
			context.getApplicationContext().startActivity(emailIntent);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			// Fails when, for example, no app handles mailto: the user sees a toast, the failure
			// is logged and false is returned.
			Toast.makeText(context, R.string.smart_note_error, Toast.LENGTH_LONG).show();
			AppUtils.logEvent("Feedback_Error");
		}
		return false;
	}

	public static boolean isRegionSupported(Context context) {
		Configuration conf = context.getResources().getConfiguration();
		String countryCode = conf.locale.getCountry();
		// The locale is checked first; the SIM's country code then catches devices whose locale is
		// set elsewhere.
		if ("IN".equals(countryCode) || "ID".equals(countryCode)) {
			return false;

		} else if (404 == conf.mcc || 510 == conf.mcc) {
			// IN:404; ID:510.
			return false;

		} else {
			return true;
		}
	}
}
