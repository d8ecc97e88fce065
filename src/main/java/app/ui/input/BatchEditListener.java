/*
 * Callback contract a BatchEditText uses to report single-character insertions and deletions.
 */
package app.ui.input;

public interface BatchEditListener {

    void onTextInserted(BatchEditText textField);

    void onTextDeleted(BatchEditText textField, boolean fieldEmptied);
}
