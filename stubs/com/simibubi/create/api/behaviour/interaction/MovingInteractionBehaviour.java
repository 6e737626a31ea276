// Stand-in for Create's MovingInteractionBehaviour: what a block does when used while part of a moving contraption; REGISTRY keeps them per block.
package com.simibubi.create.api.behaviour.interaction;

import com.simibubi.create.api.registry.SimpleRegistry;
import net.minecraft.world.level.block.Block;

/**
 * This stub has none of the interaction methods of Create's class.
 */
public abstract class MovingInteractionBehaviour {
    public static final SimpleRegistry<Block, MovingInteractionBehaviour> REGISTRY = SimpleRegistry.create();
}
