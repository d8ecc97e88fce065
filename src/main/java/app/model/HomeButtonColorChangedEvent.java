/*
 * Empty marker event; subscribers learn nothing beyond the fact that its type was posted.
 */
package app.model;

public class HomeButtonColorChangedEvent
{
}
