/*
 * Field-free event class; its type is the only information it carries.
 */
package app.model;

public class OnlyTitleChangedEvent
{
}
