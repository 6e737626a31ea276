// Stand-in for Sable's SubLevelObserver: told when a sub-level is added to or removed from a container.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

public interface SubLevelObserver {
    default void onSubLevelAdded(SubLevel subLevel) {}

    default void onSubLevelRemoved(SubLevel subLevel, SubLevelRemovalReason reason) {}
}
