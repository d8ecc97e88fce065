/*
 * Declares an empty class with no fields or methods.
 */
package app.registry.shardB;

public class RegistryShardB {

}
