/*
 * Callback for a displayed ad's click, close and shown events.
 */
package app.ad.api;

public interface AdEventListener {
    void onAdClicked();

    void onAdClosed();

    void onAdShown();
}
