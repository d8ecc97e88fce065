/*
 * Declares an empty class with no fields or methods.
 */
package app.registry.shardA;

public class RegistryShardA {
}
