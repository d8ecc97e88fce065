/*
 * Mutable editor settings with defaults: auto-save, toolbar and auto-correct on, spell check and
 * word wrap off, size 25.
 */
package app.textfield;

import app.ui.constants.Separators;

public class EditorPreferences {
    public String fontName = Separators.lineSeparator;
    public boolean autoSave = true;
    public boolean showToolbar = true;
    public boolean spellCheck = false;
    public boolean wordWrap = false;
    public String placeholder = "";
    public int fontStyle = 0;
    public boolean autoCorrect = true;
    public int fontSize = 25;
}
