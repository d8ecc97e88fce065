package app.model;

public class VisibilitySettings
{
    /**
     * New settings start visible until a caller clears this flag.
     */
    public boolean visible = true;
}
