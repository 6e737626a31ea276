// Stand-in for Minecraft's BlockBehaviour: block properties and the overridable block hooks, reached through BlockState.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;

    public BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
    }

    public Properties properties() { return properties; }

    public float defaultDestroyTime() { return properties.destroyTime; }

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
        return hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }

    /** Default removal: the block entity goes when the block changes to another block. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {}

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return properties.replaceable && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(state.getBlock().asItem()));
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    @Nullable protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof MenuProvider provider ? provider : null;
    }

    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        float destroyTime;
        float explosionResistance;
        boolean isAir;
        boolean replaceable;
        boolean liquid;
        boolean requiresCorrectToolForDrops;
        boolean dynamicShape;
        boolean isRandomlyTicking;
        boolean noLootTable;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        SoundType soundType = SoundType.STONE;
        MapColor mapColor = MapColor.NONE;

        private Properties() {}

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = ofLegacyCopy(block);
            p.mapColor = block.properties.mapColor;
            return p;
        }

        public static Properties ofLegacyCopy(BlockBehaviour block) {
            Properties o = block.properties, p = new Properties();
            p.hasCollision = o.hasCollision; p.canOcclude = o.canOcclude; p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance; p.isAir = o.isAir; p.replaceable = o.replaceable; p.liquid = o.liquid;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops; p.dynamicShape = o.dynamicShape;
            p.isRandomlyTicking = o.isRandomlyTicking; p.noLootTable = o.noLootTable; p.lightEmission = o.lightEmission;
            p.soundType = o.soundType;
            return p;
        }

        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }

        public Properties noOcclusion() { canOcclude = false; return this; }

        public Properties strength(float destroyTime, float explosionResistance) { return destroyTime(destroyTime).explosionResistance(explosionResistance); }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties instabreak() { return strength(0.0F); }

        public Properties destroyTime(float destroyTime) { this.destroyTime = destroyTime; return this; }

        public Properties explosionResistance(float resistance) { this.explosionResistance = Math.max(0.0F, resistance); return this; }

        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }

        public Properties mapColor(MapColor color) { this.mapColor = color; return this; }

        public Properties lightLevel(ToIntFunction<BlockState> light) { this.lightEmission = light; return this; }

        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }

        public Properties randomTicks() { isRandomlyTicking = true; return this; }

        public Properties dynamicShape() { dynamicShape = true; return this; }

        public Properties noLootTable() { noLootTable = true; return this; }

        public Properties air() { isAir = true; return this; }

        public Properties replaceable() { replaceable = true; return this; }

        public Properties liquid() { liquid = true; return this; }

        public Properties forceSolidOn() { return this; }

        public Properties pushReaction(Object reaction) { return this; }

        public Properties isRedstoneConductor(Object predicate) { return this; }

        public Properties isSuffocating(Object predicate) { return this; }

        public Properties isViewBlocking(Object predicate) { return this; }
    }

    /** What a block state does: each call goes to its block's hook of the same name. */
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

        protected abstract BlockState asState();

        private BlockBehaviour behaviour() { return owner; }

        public Block getBlock() { return owner; }

        public boolean is(Block block) { return owner == block; }

        public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag); }

        public boolean isAir() { return owner.properties.isAir; }

        public boolean liquid() { return owner.properties.liquid; }

        public boolean canOcclude() { return owner.properties.canOcclude; }

        public boolean blocksMotion() { return owner.hasCollision && !isAir(); }

        public boolean isSolid() { return blocksMotion() && !liquid(); }

        public boolean canBeReplaced() { return owner.properties.replaceable; }

        public boolean canBeReplaced(BlockPlaceContext context) { return behaviour().canBeReplaced(asState(), context); }

        public boolean requiresCorrectToolForDrops() { return owner.properties.requiresCorrectToolForDrops; }

        public int getLightEmission() { return owner.properties.lightEmission.applyAsInt(asState()); }

        public SoundType getSoundType() { return owner.properties.soundType; }

        public MapColor getMapColor(BlockGetter level, BlockPos pos) { return owner.properties.mapColor; }

        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties.destroyTime; }

        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

        public RenderShape getRenderShape() { return behaviour().getRenderShape(asState()); }

        public FluidState getFluidState() { return behaviour().getFluidState(asState()); }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }

        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) { return behaviour().getShape(asState(), level, pos, context); }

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

        public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
            behaviour().neighborChanged(asState(), level, pos, neighborBlock, neighborPos, movedByPiston);
        }

        @Nullable public MenuProvider getMenuProvider(Level level, BlockPos pos) { return behaviour().getMenuProvider(asState(), level, pos); }

        @Nullable public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
            return owner instanceof EntityBlock eb ? eb.getTicker(level, asState(), type) : null;
        }
    }
}
