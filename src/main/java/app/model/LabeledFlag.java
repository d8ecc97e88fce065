package app.model;

/**
 * Both fields are final, so a flag never changes after construction.
 */
public class LabeledFlag
{
    public final String name;
    public final boolean enabled;

    public LabeledFlag(String name, boolean enabled)
    {
        this.name = name;
        this.enabled = enabled;
    }

}
