package app.model;

public class NoteEntry
{
}
