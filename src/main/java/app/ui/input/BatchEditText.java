/*
 * Extends an AppCompat edit text so that a BatchEditListener hears about typing and deleting,
 * whether the keyboard sends text changes, key events or batch edits. The constructor adds an
 * InternalTextWatcher that reports single-character insertions. onCreateInputConnection wraps the
 * keyboard's connection in a KeyInterceptingConnection that reports delete key presses and
 * one-character or empty-field deletions made inside a batch edit. Focus changes go to an optional
 * FocusListener and, when the autofocus attribute is true, also show or hide the soft keyboard.
 * Listeners are set after construction, and every callback skips its work while its listener is
 * null.
 */
package app.ui.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;

import app.textfield.AllCapsTransformation;

import androidx.appcompat.widget.AppCompatEditText;

public class BatchEditText extends AppCompatEditText implements View.OnClickListener {
    public BatchEditListener batchListener;
    public InternalTextWatcher internalWatcher;
    public boolean oldDeviceAllCaps;
    public InputMethodManager inputMethodManager;
    public boolean autoFocus;
    public FocusListener focusListener;

    public BatchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOldDeviceKeyboard(true);
        // With this flag false, the XML all-caps scan below is skipped and setAllCaps goes
        // straight to the superclass.
        this.setOldDeviceTextAllCaps(false);

        // The internal watcher reports single-character
        // insertions to the batch listener
        setListenerTextWatcherInternal(new InternalTextWatcher(this));
        // The watcher is stored before it is registered, so the getter returns the same instance
        // that receives text changes.
        this.addTextChangedListener(this.getListenerTextWatcherInternal());
        // Kept for onFocusChanged, which shows or hides the keyboard only when autoFocus is true.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        autoFocus = false;
        this.applyAutoFocusAttribute(attrs);
        if (oldDeviceAllCaps) {
            this.applyAllCapsAttribute(attrs);
        }

        // Force the EditTexts to receive clicks
        this.setOnClickListener(this);
        // The link color is copied once as an int, so later text color changes do not reach links.
        setLinkTextColor(getCurrentTextColor());
    }

    @SuppressLint("NewApi")
    @Override
    public void setAllCaps(boolean allCaps) {

        //If we are on an older device, we need to do something different
        if (oldDeviceAllCaps) {
            // A transformation method changes only how the text is displayed, not the stored text,
            // and passing false clears any transformation.
            this.setTransformationMethod(allCaps ? new AllCapsTransformation(getContext()) : null);
        } else {
            super.setAllCaps(allCaps);
        }
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Only the first attribute named textAllCaps counts, and a missing one leaves caps off. The
     * scan does not run in the layout editor.
     */
    public final void applyAllCapsAttribute(AttributeSet attrs) {
        if (!this.isInEditMode()) {
            int count = attrs.getAttributeCount();
            boolean allCaps = false; // Normal behavior is false
            for (int i = 0; i < count; i++) {
                if (attrs.getAttributeName(i).equals("textAllCaps")) {
                    allCaps = attrs.getAttributeBooleanValue(i, false);
                    break;
                }
            }
            if (allCaps && !this.isInEditMode()) {
                this.setAllCaps(allCaps);
            }
        }
    }

    /**
     * The local variable shadows the field. The field is set only when the attribute is true, so a
     * false or missing attribute leaves autoFocus at its constructor default of false.
     */
    public final void applyAutoFocusAttribute(AttributeSet attrs) {
        if (!this.isInEditMode()) {
            int count = attrs.getAttributeCount();
            boolean autoFocus = false; // Normal behavior is false
            for (int i = 0; i < count; i++) {
                if (attrs.getAttributeName(i).equals("autofocus")) {
                    autoFocus = attrs.getAttributeBooleanValue(i, false);
                    break;
                }
            }
            if (autoFocus && !this.isInEditMode()) {
                this.setAutoFocus(autoFocus);
            }
        }
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The listener runs before the superclass handles the focus change.
        FocusListener focuser = this.getFocusListener();
        if (focuser != null) {
            if (focused) {
                focuser.onFocusGained(this);
            } else {
                focuser.onFocusLost(this);
            }
        }

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (this.autoFocus) {
            if (focused) {
                // The show flags are OR-ed together. Hiding needs the window token rather than the
                // view.
                inputMethodManager.showSoftInput(this,
                        InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);
            } else {
                inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
            }
        }

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every connection the keyboard receives is wrapped, so key and batch events pass through
        // the interceptor before reaching the real connection.
        return new KeyInterceptingConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    /*
        # Private setters and getters #
    */
    private BatchEditListener getBatchListener() {
        return this.batchListener;
    }

    private FocusListener getFocusListener() {
        return this.focusListener;
    }

    /**
     * Both inner classes call this at event time, so a listener set after construction is still
     * picked up.
     */
    public static BatchEditListener batchListenerOf(BatchEditText editText) {
        return editText.getBatchListener();
    }

    public void setBatchListener(BatchEditListener customListener) {
        this.batchListener = customListener;
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }


    public void setListenerTextWatcherInternal(InternalTextWatcher internalWatcher) {
        this.internalWatcher = internalWatcher;
    }

    public InternalTextWatcher getListenerTextWatcherInternal() {
        return this.internalWatcher;
    }

    public void setOldDeviceKeyboard(boolean oldDeviceKeyboard) {
    }

    public void setOldDeviceTextAllCaps(boolean oldDeviceAllCaps) {
        this.oldDeviceAllCaps = oldDeviceAllCaps;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }
    /*
        Internal subclasses and nested classes
    */

    public class InternalTextWatcher implements TextWatcher {
        public BatchEditText owner;

        public InternalTextWatcher(BatchEditText owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Notifies the batch listener when a single character was inserted.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            BatchEditListener listener = batchListenerOf(this.owner);
            if (listener != null) {
                // A count of 1 means exactly one new character replaced the before characters. For
                // example, typing "a" is reported, but pasting "abc" (count 3) or a deletion
                // (count 0) is not.
                if (count == 1) {
                    listener.onTextInserted(this.owner);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    public class KeyInterceptingConnection extends InputConnectionWrapper {
        public BatchEditText editText;
        public int batchStartLength; //The text length when the batch edit began
        public KeyEvent lastKeyEvent; //The last keyEvent passed to this.sendKeyEvent()

        public KeyInterceptingConnection(InputConnection target, boolean mutable, BatchEditText editText) {
            super(target, mutable);

            this.editText = editText;
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // If the wrapped commit throws an IndexOutOfBoundsException, the exception is caught
            // and the method still returns true, so the keyboard sees success.
            try {
                return super.commitText(text, newCursorPosition);
            } catch (IndexOutOfBoundsException e) {
                // Out-of-range commits are ignored
            }
            return true;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            //Cache the event fired
            lastKeyEvent = event;

            BatchEditListener listener = batchListenerOf(this.editText);
            int keyCode = event.getKeyCode();

            // Report a delete key press, and whether the field was already empty
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // The text is read before the event is passed on, so an empty string means the
                // field was already empty when delete was pressed.
                String text = editText.getText().toString();
                 if (listener != null) {
                     // Only ACTION_DOWN is reported, so each press plus release gives one
                     // callback. Auto-repeated downs each report separately.
                     if (event.getAction() == KeyEvent.ACTION_DOWN) {
                         listener.onTextDeleted(this.editText, text.length() == 0);
                     }
                }
            }
            // Every event, delete included, still reaches the wrapped connection.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean beginBatchEdit() {
            //Event that fires before the batch event
            batchStartLength = BatchEditText.this.length();
            // Clearing the cached event lets endBatchEdit tell whether a key event arrived during
            // this batch.
            lastKeyEvent = null;
            return super.beginBatchEdit();
        }

        @Override
        public boolean endBatchEdit() {
            //Event that fires after the batch event
            int currLength = BatchEditText.this.length();

            BatchEditListener listener = batchListenerOf(this.editText);
            if (listener != null) {
                // For example, a start length of 5 and an end length of 4 with no key event
                // reports a non-emptying deletion. A start and end length of 0 with no key event
                // reports a delete on an empty field. Larger deletions and any growth are not
                // reported.
                if (currLength <= batchStartLength) {
                    if ((batchStartLength - currLength) == 1) {
                        // When a key event arrived during the batch, sendKeyEvent has already
                        // reported the delete, so this check avoids a second report.
                        if (lastKeyEvent == null) {
                            listener.onTextDeleted(this.editText, false);
                        }
                    } else if (batchStartLength == 0 && currLength == 0) {
                        if (lastKeyEvent == null) {
                            listener.onTextDeleted(this.editText, true);
                        }
                    }
                }

            }
            return super.endBatchEdit();
        }
    }

}
