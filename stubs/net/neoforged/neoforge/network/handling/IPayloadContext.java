// Stand-in for NeoForge's IPayloadContext: what a payload handler knows about the delivery (the player on this side) and how it queues work.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * This interface has only player() and enqueueWork, whereas NeoForge's interface also offers
 * reply, disconnect and more.
 */
public interface IPayloadContext {
    /** The sender on the server side, the local player on the client side. */
    Player player();

    /** Runs the work now (the stand-in has one thread per side) and returns its finished future. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }

}
