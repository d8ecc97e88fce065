// Stand-in for eu.davidea:flexible-adapter-ui's SmoothScrollLinearLayoutManager (that artifact is not served;
// flexible-adapter 5.1.0 itself is). The app only constructs it as a vertical LinearLayoutManager.
package eu.davidea.flexibleadapter.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

    public SmoothScrollLinearLayoutManager(Context context) {
        super(context);
    }
}
