package app.model;

public class GridEntry
{
}
