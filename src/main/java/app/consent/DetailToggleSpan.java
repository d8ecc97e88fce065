/*
 * Clickable text span that hides the dialog's main content and buttons and shows the detail pane;
 * the dialog's back button undoes this. The dialog's onCreate must have run first.
 */
package app.consent;

import android.text.style.ClickableSpan;
import android.view.View;

public class DetailToggleSpan extends ClickableSpan
{
    public final PrivacyConsentDialog dialog;
    public DetailToggleSpan(PrivacyConsentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget)
    {
        dialog.contentLayout.setVisibility(View.GONE);
        dialog.buttonLayout.setVisibility(View.GONE);
        dialog.detailLayout.setVisibility(View.VISIBLE);
    }
}
