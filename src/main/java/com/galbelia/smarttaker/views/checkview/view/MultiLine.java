/*
 * A multi-line text field that reports each delete action to a listener and keeps the keyboard's
 * enter action available. onCreateInputConnection wraps the connection made by the base class in
 * DeleteKeyInputConnection. That wrapper tells the listener set through setEditTextEventListener
 * about a deletion before passing the deletion on. The listener must be set, and must be a
 * DraggableItem, before the user deletes text.
 */
package com.galbelia.smarttaker.views.checkview.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import app.textfield.DraggableItem;
import app.ui.constants.Stateful;
import app.ui.input.BatchEditText;

public class MultiLine extends BatchEditText {

    /**
     * The inner connection reads this field at each deletion instead of keeping its own copy, so a
     * listener set later also reaches a connection that is already open.
     */
    public Stateful editTextEventListener;

    public MultiLine(Context context, AttributeSet defStyleAttr) {
        super(context, defStyleAttr);
        // Only API levels 26 and 27 switch this view to a software layer; other levels keep the
        // default layer type.
        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Clears IME_FLAG_NO_ENTER_ACTION and wraps the connection so deletions are reported to the listener.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // XOR flips the bit, so it runs only after this check shows the bit is set; without the
        // check an unset flag would be turned on instead.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions ^= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return new DeleteKeyInputConnection(inputConnection, true);
    }

    public void setEditTextEventListener(Stateful onEditTextEventListener) {
        editTextEventListener = onEditTextEventListener;
    }

    public class DeleteKeyInputConnection extends InputConnectionWrapper {

        public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the key-down of a delete key notifies, so a press-and-release pair reports once
            // rather than twice.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                ((DraggableItem) editTextEventListener).onDeleteText();
            }
            return super.sendKeyEvent(event);
        }

        /**
         * Input methods often delete with this call instead of key events; the listener hears of
         * it before the text is actually removed.
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            ((DraggableItem) editTextEventListener).onDeleteText();
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
