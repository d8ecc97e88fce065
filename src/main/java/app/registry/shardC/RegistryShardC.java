/*
 * Declares an empty class with no fields or methods.
 */
package app.registry.shardC;

public class RegistryShardC {
}
