/*
 * Holds a shared, mutable static list of ad providers that starts empty.
 */
package app.registry;

import app.ad.api.AdProvider;

import java.util.ArrayList;
import java.util.List;

public class EventRegistry {
    public static List<AdProvider> providers = new ArrayList<>();
}
