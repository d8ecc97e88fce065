/*
 * Sorts notes by trashTime in descending order, with equal values comparing as 0. The comparator
 * is raw-typed, so a non-Note element causes a ClassCastException.
 */
package app.lifecycle.sort;

import java.util.Comparator;

import app.note.model.Note;

/**
 * Orders notes by top time, most recent first.
 */
public final class TopTimeComparator implements Comparator {
    public static final TopTimeComparator INSTANCE = new TopTimeComparator();

    @Override
    public final int compare(Object first, Object second) {
        Note firstNote = (Note) first;
        Note secondNote = (Note) second;
        // For trash times 200 and 100 this returns -1, which puts the 200 note first. A null
        // trashTime throws on unboxing.
        if (firstNote.trashTime.longValue() > secondNote.trashTime.longValue()) return -1;

        if (firstNote.trashTime.longValue() < secondNote.trashTime.longValue()) return 1;

        return 0;
    }

}
