/*
 * Clickable text span that opens a fixed privacy-policy page through PrivacyConsentDialog.openUrl,
 * which shows an error toast if the page can't be opened.
 */
package app.consent;

import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public class FacebookPolicySpan extends ClickableSpan
{
    public final PrivacyConsentDialog dialog;
    public FacebookPolicySpan(PrivacyConsentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget)
    {
        PrivacyConsentDialog.openUrl(this.dialog, Uri.parse("https://www.facebook.com/about/privacy/update"));
    }
}
