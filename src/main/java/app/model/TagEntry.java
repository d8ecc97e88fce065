package app.model;

public class TagEntry
{
}
