/*
 * Event that pairs a name string with a boolean; the constructor does not check name, so it may be
 * null.
 */
package app.model;

/**
 * Both fields are final, so a flag never changes after construction.
 */
public class NavigationChangedEvent
{
    public final String name;
    public final boolean enabled;

    public NavigationChangedEvent(String name, boolean enabled)
    {
        this.name = name;
        this.enabled = enabled;
    }

}
