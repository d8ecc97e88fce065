/*
 * Positive-button handler of the password tip dialog. It dismisses the dialog and finishes the
 * activity, so pressing the button ends the screen.
 */
package app.cyrevik;

import android.content.DialogInterface;

import com.galbelia.smarttaker.luckpromote.CyreVikActivity;

import java.util.Objects;

public final class DismissFinishPasswordTipListener implements DialogInterface.OnClickListener {
    public final CyreVikActivity activity;

    public DismissFinishPasswordTipListener(CyreVikActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null activity throws NullPointerException here, before the dialog is touched.
        Objects.requireNonNull(activity);
        dialog.dismiss();
        activity.finish();
    }
}
