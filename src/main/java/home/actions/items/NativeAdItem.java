/*
 * Adapter item that shows one native ad among the notes. It picks a list or grid ad layout by the
 * same grid-preference and orientation test that NoteItem uses, and its holder caches the ad's
 * views. On bind it hands those views to the ad container and only then passes it the ad. The item
 * is marked not swipeable.
 */
package home.actions.items;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ad.api.nativead.NativeAd;
import common.util.AppUtils;
import com.e9foreverfs.ad.api.nativead.view.NativeAdContainerLayout;
import com.galbelia.smarttaker.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class NativeAdItem extends AbstractFlexibleItem<NativeAdItem.NativeAdViewHolder> {
    public NativeAd nativeAd;
    public Activity activity;

    /**
     * Looks up the ad's views once for each created row so that every bind can reuse them.
     */
    public static class NativeAdViewHolder extends FlexibleViewHolder {
        public NativeAdContainerLayout nativeLayout;
        public ViewGroup adIcon;
        public TextView adTitle;
        public TextView adContent;
        public Button adAction;
        public ViewGroup adChoice;
        public ViewGroup bigPicture;

        public NativeAdViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            nativeLayout = view.findViewById(R.id.native_layout);
            adIcon = view.findViewById(R.id.ad_icon);
            adTitle = view.findViewById(R.id.ad_title);
            adContent = view.findViewById(R.id.ad_content);
            adAction = view.findViewById(R.id.ad_action);
            adChoice = view.findViewById(R.id.ad_choice);
            bigPicture = view.findViewById(R.id.big_picture);
        }
    }

    /**
     * Keeps the activity so getLayoutRes can read the screen orientation.
     */
    public NativeAdItem(Activity activity, NativeAd ad) {
        super();
        this.activity = activity;
        this.nativeAd = ad;
        this.setSwipeable(false);
    }

    /**
     * Only the same instance is equal: another item, even one wrapping the same ad, compares
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        return false;
    }

    /**
     * Returns the list layout only when the grid preference is off and the screen is not
     * landscape; either condition alone selects the grid layout.
     */
    @Override
    public int getLayoutRes() {
        if (!AppUtils.getBoolean("note_settings_preferences", "settings_notification_grid_view", false)
                && !(activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE)) {
            return R.layout.note_list_ad_layout;
        } else {
            return R.layout.note_list_ad_grid_layout;
        }
    }

    @Override
    public NativeAdViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new NativeAdViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter,
                               final NativeAdViewHolder holder, int position,
                               List payloads) {
        // With a null ad nothing is bound, and the container's visibility is left as it was.
        if (nativeAd != null) {
            holder.nativeLayout.setVisibility(View.VISIBLE);
            NativeAdContainerLayout layout = holder.nativeLayout;
            // Every target view is handed to the container before setNativeAd is called.
            layout.iconView = holder.adIcon;
            layout.titleView = holder.adTitle;
            layout.bodyView = holder.adContent;
            layout.adChoicesView = holder.adChoice;
            layout.callToActionView = holder.adAction;
            layout.mediaView = holder.bigPicture;
            layout.setNativeAd(nativeAd);
        }
    }
}
