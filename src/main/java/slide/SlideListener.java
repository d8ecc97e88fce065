/*
 * Declares no methods, so implementing it adds no behaviour to a class.
 */
package slide;

public interface SlideListener {
}
