package com.miromex.aeronauticcrewmod.warship;

import com.mojang.logging.LogUtils;

import dev.ryanhcode.sable.api.SubLevelHelper;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.server.level.ServerLevel;

import org.slf4j.Logger;

/**
 * Handles the physical validation of warship connections.
 */
public class WarshipConnectionValidator {

	private static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * Validates if a child ship is still physically connected to its parent via
	 * Sable. If disconnected, detaches it logically in the manager.
	 * 
	 * @param manager       The WarshipManager
	 * @param warship       The ship to validate (usually the child)
	 * @param currentLevel  The level where the ship is currently located
	 * @param childSubLevel The SubLevel reference for this ship
	 * @return true if the ship was disconnected and detached.
	 */
	public static boolean validateAndDetachIfDisconnected(WarshipManager manager, Warship warship,
			ServerLevel currentLevel, SubLevel childSubLevel) {
		if (warship.getParentShipId() == null)
			return false;

		// The parent sub-level is looked up by ship id across every server level, because it may
		// be in a different dimension from the child.
		SubLevel parentSubLevel = null;
		for (ServerLevel sLevel : currentLevel.getServer().getAllLevels()) {
			SubLevelContainer container = SubLevelContainer.getContainer(sLevel);
			if (container == null)
				continue;
			SubLevel sub = container.getSubLevel(warship.getParentShipId());
			if (sub != null) {
				parentSubLevel = sub;
				break;
			}
		}

		// If the parent sub-level is found nowhere, the link is kept. Only a parent that is
		// present but not in the child's connected chain causes a detach.
		if (parentSubLevel != null && !arePhysicallyConnected(parentSubLevel, childSubLevel)) {
			LOGGER.info("[WarshipConnectionValidator] Physical connection lost. Detaching child [{}] from parent [{}]",
					warship.getShipId().toString().substring(0, 8),
					warship.getParentShipId().toString().substring(0, 8));
			warship.detachFromParent(manager);
			return true;
		}
		return false;
	}

	private static boolean arePhysicallyConnected(SubLevel parent, SubLevel child) {
		// The same, removed or missing sub-levels count as not connected.
		if (parent == null || child == null || parent == child || parent.isRemoved() || child.isRemoved()) {
			return false;
		}
		return SubLevelHelper.getConnectedChain(parent).contains(child);
	}
}
