/*
 * Clickable text span that opens a fixed privacy terms page through PrivacyConsentDialog.openUrl,
 * which catches a failed start and shows an error toast.
 */
package app.consent;

import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public class FlurryPolicySpan extends ClickableSpan
{
    public final PrivacyConsentDialog dialog;
    public FlurryPolicySpan(PrivacyConsentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget)
    {
        PrivacyConsentDialog.openUrl(this.dialog, Uri.parse("https://developer.yahoo.com/flurry/legal-privacy/terms-service/"));
    }
}
