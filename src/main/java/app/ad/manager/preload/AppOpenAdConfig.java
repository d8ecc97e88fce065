/*
 * Ordered list of app-open ad units that AppOpenAdPreloader tries from first to last.
 */
package app.ad.manager.preload;

import app.ad.api.appopen.AppOpenAdInfo;

import java.util.ArrayList;
import java.util.List;

public class AppOpenAdConfig {
    public final List<AppOpenAdInfo> adInfos = new ArrayList<>();
}
