/*
 * Adapts a Google Mobile Ads native ad to the app's NativeAd API. Callers bind container views for
 * AdChoices, icon and media, and register the button and text views. renderInto then moves an
 * existing layout's children into a NativeAdView owned by this adapter, fills each registered view
 * from the ad's assets and attaches the SDK ad. unifiedNativeAd and loadTime are filled in once
 * the ad loads, and the ad counts as expired one hour after loadTime. Bound views are kept and
 * reused, and each is detached from its old parent before it is added again.
 */
package app.ad.nativeimpl;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.api.AdEventListener;
import app.ad.api.nativead.NativeAd;

import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.e9foreverfs.ad.api.nativead.view.NativeAdContainerLayout;

import java.util.ArrayList;

public class NativeAdAdapter extends NativeAd {
    public AdChoicesView adChoicesView;
    public MediaView mediaView;
    /**
     * Filled in once the SDK delivers the ad; destroy skips it while it is null.
     */
    public com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd;
    /**
     * The container passed to bindIconView; renderInto shows or hides this whole slot, not just
     * the icon.
     */
    public ViewGroup iconContainer;
    public ImageView iconView;
    /**
     * Created once per adapter and reused by every renderInto call.
     */
    public final NativeAdView nativeAdView;

    @Override
    public boolean isExpired() {
        // Example: an ad loaded at time t is expired once the clock passes t + 3,600,000 ms; at
        // exactly one hour it is still fresh.
        return System.currentTimeMillis() - loadTime > DateUtils.HOUR_IN_MILLIS;
    }

    public NativeAdAdapter(final Context context) {
        nativeAdView = new NativeAdView(context);
    }

    @Override
    public void bindAdChoicesView(final ViewGroup viewGroup) {
        // Only one AdChoicesView exists per adapter. It is created on the first bind and otherwise
        // taken out of its old parent first, because addView throws for a view that already has a
        // parent.
        if (this.adChoicesView == null) {
            this.adChoicesView = new AdChoicesView(viewGroup.getContext());
        } else if (this.adChoicesView.getParent() != null) {
            ((ViewGroup) this.adChoicesView.getParent()).removeView(this.adChoicesView);
        }
        // Empties the target container so that it holds only the ad's view.
        viewGroup.removeAllViews();
        viewGroup.addView(this.adChoicesView);
        this.nativeAdView.setAdChoicesView(this.adChoicesView);
    }

    @Override
    public void bindIconView(final ViewGroup viewGroup) {
        if (this.iconView == null) {
            this.iconView = new ImageView(viewGroup.getContext());
            this.iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (this.iconView.getParent() != null) {
            ((ViewGroup) this.iconView.getParent()).removeView(this.iconView);
        }
        viewGroup.removeAllViews();
        viewGroup.addView(this.iconView);
        // Remembered so that renderInto can collapse the whole icon slot when the ad has no icon.
        this.iconContainer = viewGroup;
        this.nativeAdView.setIconView(this.iconView);
    }

    @Override
    public void destroy() {
        if (this.unifiedNativeAd != null) {
            // Does nothing when no ad was ever delivered.
            this.unifiedNativeAd.destroy();
        }
    }

    @Override
    public void setCallToActionView(final Button button) {
        // Only registers the button; renderInto sets its text and visibility.
        this.nativeAdView.setCallToActionView(button);
    }

    @Override
    public void setBodyView(final TextView textView) {
        this.nativeAdView.setBodyView(textView);
    }

    @Override
    public void setAdListener(final AdEventListener adEventListener) {
        // Stored in the base-class field, which NativeAdListener reads when a click arrives.
        this.adListener = adEventListener;
    }

    @Override
    public void setAdvertiserView(final TextView textView) {
        this.nativeAdView.setAdvertiserView(textView);
    }

    @Override
    public void bindMediaView(final ViewGroup viewGroup) {
        // Reused in the same way as the AdChoices view. The media view is registered with
        // nativeAdView only in renderInto, not here.
        if (this.mediaView == null) {
            this.mediaView = new MediaView(viewGroup.getContext());
        } else if (this.mediaView.getParent() != null) {
            ((ViewGroup) this.mediaView.getParent()).removeView(this.mediaView);
        }
        viewGroup.removeAllViews();
        viewGroup.addView(this.mediaView);
    }

    /**
     * The ad must be set first. If an icon view is bound, bindIconView must have run so iconContainer
     * is not null.
     */
    @Override
    public void renderInto(final NativeAdContainerLayout nativeAdContainerLayout) {
        // Detaches the view from any earlier container, so renderInto can be called again with a
        // different layout.
        if (this.nativeAdView.getParent() != null) {
            ((ViewGroup) this.nativeAdView.getParent()).removeView(this.nativeAdView);
        }
        // Removes the children moved in by an earlier render.
        this.nativeAdView.removeAllViews();
        // Move the container's children into the native ad view, then put that view into the container
        final ArrayList<View> list = new ArrayList<>();
        // The children are copied to a list first, because removing them while indexing the
        // container would shift the remaining indices.
        for (int i = 0; i < nativeAdContainerLayout.getChildCount(); ++i) {
            list.add(nativeAdContainerLayout.getChildAt(i));
        }
        for (final View view : list) {
            nativeAdContainerLayout.removeView(view);
            this.nativeAdView.addView(view);
        }
        // The container ends up holding only the NativeAdView, which wraps its original children.
        nativeAdContainerLayout.addView(this.nativeAdView);
        // Passes null if bindMediaView never ran.
        this.nativeAdView.setMediaView(this.mediaView);
        // Each registered asset view is hidden with INVISIBLE, which keeps its space, when the
        // asset is missing; otherwise it is shown and filled. Example: an ad with no
        // call-to-action text leaves the button invisible but still in the layout.
        if (this.nativeAdView.getCallToActionView() != null) {
            if (this.unifiedNativeAd.getCallToAction() == null) {
                this.nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                this.nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) this.nativeAdView.getCallToActionView()).setText(this.unifiedNativeAd.getCallToAction());
            }
        }
        if (this.nativeAdView.getIconView() != null) {
            if (this.unifiedNativeAd.getIcon() == null) {
                // The icon slot collapses with GONE, taking no space, while the icon view itself
                // only goes INVISIBLE.
                this.iconContainer.setVisibility(View.GONE);
                this.nativeAdView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                this.iconContainer.setVisibility(View.VISIBLE);
                this.nativeAdView.getIconView().setVisibility(View.VISIBLE);
                ((ImageView) this.nativeAdView.getIconView()).setImageDrawable(this.unifiedNativeAd.getIcon().getDrawable());
            }
        }
        if (this.nativeAdView.getBodyView() != null) {
            if (this.unifiedNativeAd.getBody() == null) {
                this.nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                this.nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) this.nativeAdView.getBodyView()).setText(this.unifiedNativeAd.getBody());
            }
        }
        if (this.nativeAdView.getAdvertiserView() != null) {
            if (this.unifiedNativeAd.getAdvertiser() == null) {
                this.nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                this.nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                ((TextView) this.nativeAdView.getAdvertiserView()).setText(this.unifiedNativeAd.getAdvertiser());
            }
        }
        // Attached last, after every asset view has been registered and filled, so the SDK sees
        // the final set of views.
        this.nativeAdView.setNativeAd(this.unifiedNativeAd);
    }
}
