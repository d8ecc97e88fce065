/*
 * Payload-free event class; each posted instance is distinct but carries nothing.
 */
package app.model;

public class DetailClosedAfterSaveEvent
{
}
