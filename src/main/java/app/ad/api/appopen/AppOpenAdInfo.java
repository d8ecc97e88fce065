/*
 * One app-open ad unit to try, with the vendor id that AppOpenAdPreloader compares against each
 * AdProvider's getVendorId; toString prints both fields.
 */
package app.ad.api.appopen;

public class AppOpenAdInfo {
    public String adUnit;
    public int adVendor;

    public AppOpenAdInfo(String adUnit, int adVendor) {
        this.adUnit = adUnit;
        this.adVendor = adVendor;
    }

    @Override
    public String toString() {
        return "AppOpenAdInfo{" +
                "adUnit='" + adUnit + '\'' +
                ", adVendor=" + adVendor +
                '}';
    }
}
