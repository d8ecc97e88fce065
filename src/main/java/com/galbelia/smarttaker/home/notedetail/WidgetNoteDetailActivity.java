/*
 * Declares a separate activity that behaves exactly as NoteDetailActivity.
 */
package com.galbelia.smarttaker.home.notedetail;

public class WidgetNoteDetailActivity extends NoteDetailActivity {

}
