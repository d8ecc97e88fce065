/*
 * Clickable text span that sends a fixed privacy-policy address to PrivacyConsentDialog.openUrl;
 * if starting a viewer fails, that method shows an error toast.
 */
package app.consent;

import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public class FirebasePolicySpan extends ClickableSpan
{
    public final PrivacyConsentDialog dialog;
    public FirebasePolicySpan(PrivacyConsentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget)
    {
        PrivacyConsentDialog.openUrl(this.dialog, Uri.parse("https://firebase.google.com/support/privacy"));
    }
}
