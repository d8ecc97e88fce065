/*
 * Callback contract that receives a BatchEditText's focus gains and losses.
 */
package app.ui.input;

public interface FocusListener {

    void onFocusGained(BatchEditText view);

    void onFocusLost(BatchEditText view);
}
