// Stand-in for FML's ParallelDispatchEvent: a setup event whose enqueued work runs at once on the loading thread.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // The work runs at once on the calling thread here, while FML queues it to run later on
        // the main thread.
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
