// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157), a type in
// CommandRegistrationCallback's signature.
package net.minecraft;

public class class_7157 {
}
