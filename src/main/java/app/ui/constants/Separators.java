/*
 * Exposes the platform line separator, read once from a system property.
 */
package app.ui.constants;

public interface Separators {

    String lineSeparator = System.getProperty("line.separator");
}
