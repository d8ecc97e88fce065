/*
 * Negative-button handler of the password tip dialog. It starts PasswordActivity with
 * INTENT_EXTRA_STATE set to 0 and then finishes the current activity, so the password screen takes
 * its place.
 */
package app.cyrevik;

import android.content.DialogInterface;
import android.content.Intent;

import com.galbelia.smarttaker.luckpromote.CyreVikActivity;
import com.galbelia.smarttaker.password.PasswordActivity;

import java.util.Objects;

public final class SetPasswordListener implements DialogInterface.OnClickListener {
    public final CyreVikActivity activity;

    public SetPasswordListener(CyreVikActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null activity fails here, before any Intent is built.
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, PasswordActivity.class);
        intent.putExtra("INTENT_EXTRA_STATE", 0);
        activity.startActivity(intent);
        activity.finish();
    }
}
