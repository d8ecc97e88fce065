/*
 * Marker event with no data; subscribers react to its class alone.
 */
package app.model;

public class ShowRateUsEvent
{
}
