/*
 * Empty event type with no fields, so the class itself is the message.
 */
package app.model;

public class DetailClosedUnchangedEvent
{
}
