// Stand-in for Minecraft's DefaultedRegistry: a registry that names a default entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> extends Registry<T> {
}
