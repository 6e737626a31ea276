// Stand-in for Minecraft's RenderLayerParent: a renderer whose model and texture its layers share.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * This stub lacks the game's getModel method.
 */
public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    ResourceLocation getTextureLocation(T entity);
}
