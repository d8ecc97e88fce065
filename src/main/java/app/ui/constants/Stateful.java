/*
 * Declares an empty marker interface with no methods or constants.
 */
package app.ui.constants;

public interface Stateful {
}
