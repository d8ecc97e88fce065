/*
 * A vendor-neutral native ad. Callers bind containers for the AdChoices, icon and media views,
 * register the text and button views, and then call renderInto, which fills them from the ad's
 * assets inside the given layout. loadTime and isExpired let callers discard stale ads, and
 * adListener receives click events.
 */
package app.ad.api.nativead;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ad.api.AdEventListener;

import com.e9foreverfs.ad.api.nativead.view.NativeAdContainerLayout;

public abstract class NativeAd {
    public long loadTime;
    public AdEventListener adListener;

    public abstract void bindAdChoicesView(ViewGroup viewGroup);

    public abstract void bindIconView(ViewGroup viewGroup);

    public abstract void bindMediaView(ViewGroup viewGroup);

    public abstract void destroy();

    public abstract boolean isExpired();

    public abstract void renderInto(NativeAdContainerLayout nativeAdContainerLayout);

    public abstract void setAdListener(AdEventListener adEventListener);

    public abstract void setAdvertiserView(TextView textView);

    public abstract void setBodyView(TextView textView);

    public abstract void setCallToActionView(Button button);
}
