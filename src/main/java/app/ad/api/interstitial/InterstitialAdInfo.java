/*
 * One interstitial ad unit paired with the vendor id of the provider meant to serve it; toString
 * prints both fields.
 */
package app.ad.api.interstitial;

public class InterstitialAdInfo {
    public String adUnit;
    public int adVendor;

    public InterstitialAdInfo(String adUnit, int adVendor) {
        this.adUnit = adUnit;
        this.adVendor = adVendor;
    }

    @Override
    public String toString() {
        return "InterstitialAdInfo{" +
                "adUnit='" + adUnit + '\'' +
                ", adVendor=" + adVendor +
                '}';
    }
}
