package app.model;

public class ShapeEntry
{
}
