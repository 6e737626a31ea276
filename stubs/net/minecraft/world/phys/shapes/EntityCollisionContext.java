// Stand-in for Minecraft's EntityCollisionContext: the collision context of an entity (or of nobody).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    protected static final CollisionContext EMPTY = new EntityCollisionContext(null);
    private final Entity entity;

    protected EntityCollisionContext(Entity entity) { this.entity = entity; }
}
