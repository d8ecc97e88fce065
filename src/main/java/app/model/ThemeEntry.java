package app.model;

public class ThemeEntry
{
}
