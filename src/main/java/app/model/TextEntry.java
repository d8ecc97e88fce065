package app.model;

public class TextEntry
{
}
