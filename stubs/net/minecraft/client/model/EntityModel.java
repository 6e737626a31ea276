// Stand-in for Minecraft's EntityModel: a model posed for an entity each frame.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/**
 * Empty here, unlike Minecraft's EntityModel, which declares setupAnim to pose the model for its
 * entity each frame.
 */
public abstract class EntityModel<T extends Entity> {
}
