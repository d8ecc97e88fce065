package app.note.model.marker;

/**
 * Marker interface.
 */
public interface NoteItem {
}
