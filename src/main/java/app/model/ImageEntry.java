package app.model;

public class ImageEntry
{
}
