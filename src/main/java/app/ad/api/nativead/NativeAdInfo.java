/*
 * One native ad unit paired with the vendor id of the provider meant to serve it; toString prints
 * both fields.
 */
package app.ad.api.nativead;

public class NativeAdInfo {
    public String adUnit;
    public int adVendor;

    public NativeAdInfo(String adUnit, int adVendor) {
        this.adUnit = adUnit;
        this.adVendor = adVendor;
    }

    @Override
    public String toString() {
        return "NativeAdInfo{" +
                "adUnit='" + adUnit + '\'' +
                ", adVendor=" + adVendor +
                '}';
    }
}
