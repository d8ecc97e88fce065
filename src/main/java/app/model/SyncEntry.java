package app.model;

public class SyncEntry
{
}
