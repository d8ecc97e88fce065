/*
 * Clickable text span that passes a fixed privacy-policy address to PrivacyConsentDialog.openUrl,
 * which shows a toast when no viewer can be started.
 */
package app.consent;

import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public class PrivacyPolicySpan extends ClickableSpan
{
    public final PrivacyConsentDialog dialog;
    public PrivacyPolicySpan(PrivacyConsentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget)
    {
        PrivacyConsentDialog.openUrl(this.dialog, Uri.parse("https://policies.google.com/privacy"));
    }
}
