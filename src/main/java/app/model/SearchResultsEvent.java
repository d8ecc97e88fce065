/*
 * Event delivering a list of notes to subscribers; items stays public and can be reassigned after
 * construction.
 */
package app.model;

import app.note.model.Note;

import java.util.ArrayList;

public class SearchResultsEvent
{
    public ArrayList<Note> items;

    /**
     * Stores the given list reference, so the caller's changes appear here.
     */
    public SearchResultsEvent(ArrayList<Note> items)
    {
        this.items = items;
    }
}
