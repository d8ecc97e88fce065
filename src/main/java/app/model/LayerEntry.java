package app.model;

public class LayerEntry
{
}
