/*
 * Signal-only event with no fields; its class is the whole message.
 */
package app.model;

public class GridViewChangedEvent
{
}
