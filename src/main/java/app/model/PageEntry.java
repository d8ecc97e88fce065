package app.model;

public class PageEntry
{
}
