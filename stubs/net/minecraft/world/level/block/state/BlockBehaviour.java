// Stand-in for Minecraft's BlockBehaviour: block properties and the overridable block hooks, reached through BlockState.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    public BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
    }

    /** Stand-in: whether breaking the block drops anything (no loot tables here). */
    public boolean hasLootTable() { return !properties.noLootTable; }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    /** Default removal: the block entity goes when the block changes to another block. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return properties.replaceable && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(state.getBlock().asItem()));
    }

    /**
     * Only these flags are kept; the game's Properties also carries sound, light level, map
     * colour, friction, tool requirements and more, none of which any block here can set.
     */
    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        float destroyTime;
        float explosionResistance;
        boolean isAir;
        boolean replaceable;
        boolean liquid;
        boolean noLootTable;

        private Properties() {}

        public static Properties of() { return new Properties(); }

        /**
         * Copies just the flags above, where the game copies every setting.
         */
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties o = block.properties, p = new Properties();
            p.hasCollision = o.hasCollision; p.canOcclude = o.canOcclude; p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance; p.isAir = o.isAir; p.replaceable = o.replaceable;
            p.liquid = o.liquid; p.noLootTable = o.noLootTable;
            return p;
        }

        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }

        public Properties noOcclusion() { canOcclude = false; return this; }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties instabreak() { return strength(0.0F); }

        public Properties noLootTable() { noLootTable = true; return this; }

        public Properties air() { isAir = true; return this; }

        public Properties replaceable() { replaceable = true; return this; }

        public Properties liquid() { liquid = true; return this; }
    }

    /** What a block state does: each call goes to its block's hook of the same name. */
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

        protected abstract BlockState asState();

        private BlockBehaviour behaviour() { return owner; }

        public Block getBlock() { return owner; }

        public boolean is(Block block) { return owner == block; }

        public boolean isAir() { return owner.properties.isAir; }

        public boolean blocksMotion() { return owner.hasCollision && !isAir(); }

        public boolean canBeReplaced() { return owner.properties.replaceable; }

        public boolean canBeReplaced(BlockPlaceContext context) { return behaviour().canBeReplaced(asState(), context); }

        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties.destroyTime; }

        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return behaviour().getCollisionShape(asState(), level, pos, context);
        }

        public boolean canSurvive(LevelReader level, BlockPos pos) { return behaviour().canSurvive(asState(), level, pos); }

        public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hitResult) {
            return behaviour().useItemOn(stack, asState(), level, hitResult.getBlockPos(), player, hand, hitResult);
        }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
            return behaviour().useWithoutItem(asState(), level, hitResult.getBlockPos(), player, hitResult);
        }

        public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
            behaviour().onRemove(asState(), level, pos, newState, movedByPiston);
        }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            behaviour().onPlace(asState(), level, pos, oldState, movedByPiston);
        }

        @Nullable public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
            return owner instanceof EntityBlock eb ? eb.getTicker(level, asState(), type) : null;
        }
    }
}
