/*
 * Holds the callback and context that the consent dialog's buttons read after casting their
 * listener; the decline path uses the context to open preferences.
 */
package app.consent;

import android.content.Context;

public final class ConsentListenerImpl implements PrivacyConsentDialog.ConsentListener
{
    public final ConsentCallback callback;
    public final Context context;
    public ConsentListenerImpl(ConsentCallback cb, Context context)
    {
        this.callback = cb;
        this.context = context;
    }
}
