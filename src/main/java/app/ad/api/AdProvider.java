/*
 * One ad vendor: it is set up with the application and a debug flag, matched by vendor id, and
 * asked for its ad factory.
 */
package app.ad.api;

import android.app.Application;

import app.ad.vendor.AdLoadResult;

public interface AdProvider {
    AdLoadResult getAdFactory();

    int getVendorId();

    void init(Application application);

    void setDebugMode(boolean isDebugMode);
}
