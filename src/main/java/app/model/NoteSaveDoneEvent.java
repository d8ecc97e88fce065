/*
 * Data-free event type; posting it signals only by its class.
 */
package app.model;

public class NoteSaveDoneEvent
{
}
