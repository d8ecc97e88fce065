package app.model;

public class FolderEntry
{
}
