/*
 * Event carrying a list of notes; items is public and non-final, so a subscriber may replace it.
 */
package app.model;

import app.note.model.Note;

import java.util.ArrayList;

public class NotesLoadedEvent
{
    public ArrayList<Note> items;

    /**
     * Keeps the caller's list itself, not a copy, so later changes show through.
     */
    public NotesLoadedEvent(ArrayList<Note> items)
    {
        this.items = items;
    }
}
