/*
 * Empty event type with no fields; only its class has meaning.
 */
package app.model;

public class OutsideAppLaunchEvent
{
}
