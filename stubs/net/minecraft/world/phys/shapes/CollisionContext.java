// Stand-in for Minecraft's CollisionContext: who is asking for a block's collision shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return EntityCollisionContext.EMPTY; }

}
