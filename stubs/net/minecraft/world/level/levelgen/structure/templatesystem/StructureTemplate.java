// Stand-in for Minecraft's StructureTemplate: only its block record (position, state, block entity data) is used.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class StructureTemplate {
    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
        @Override public String toString() { return "<StructureBlockInfo | " + pos + " | " + state + " | " + nbt + ">"; }
    }
}
