/*
 * Field-free event type; subscribers match on its class alone and receive no data.
 */
package app.model;

public class CategoriesChangedEvent
{
}
