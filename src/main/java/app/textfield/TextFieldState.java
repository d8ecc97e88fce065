/*
 * Mutable state for one text field. The context is held through a weak reference, so this object
 * does not keep it alive.
 */
package app.textfield;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.EditText;

import app.ui.constants.Tagged;

import java.lang.ref.WeakReference;

public class TextFieldState {
    public EditText editText;
    public WeakReference<Context> contextRef;
    public Tagged stateListener;
    public EditorHolder holder;
    public TextWatcher textWatcher;
    public boolean enabled = true;

    public TextFieldState(Context context) {
        this.contextRef = new WeakReference<>(context);
    }
}
