/*
 * Clickable text span that starts PrivacyActivity from the dialog's context. NEW_TASK lets the
 * start work when that context is not an Activity. Unlike openUrl, this method does not catch a
 * failed start.
 */
package app.consent;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galbelia.smarttaker.about.PrivacyActivity;

public class PrivacyActivitySpan extends ClickableSpan
{
    public final PrivacyConsentDialog dialog;
    public PrivacyActivitySpan(PrivacyConsentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget)
    {
        dialog.getContext().startActivity(new Intent(this.dialog.getContext(), PrivacyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
