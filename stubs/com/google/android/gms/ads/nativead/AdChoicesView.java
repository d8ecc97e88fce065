// Stand-in for com.google.android.gms:play-services-ads (AdMob, not served): the view that shows a native
// ad's AdChoices icon. With no ad it stays empty.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) {
        super(context);
    }
}
