/*
 * Empty event class that carries no payload, only its type.
 */
package app.model;

public class ThemeColorChangedEvent
{
}
