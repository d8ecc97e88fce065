package app.model;

public class StrokeEntry
{
}
