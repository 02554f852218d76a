// Stand-in for Minecraft's RegistryKey (intermediary class_5321): a value id inside a registry,
// equal by both ids.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 value) {
}
