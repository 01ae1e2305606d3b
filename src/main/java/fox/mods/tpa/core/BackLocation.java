/*
 * Stores a /back target in NBT as separate int x, y and z keys plus the dimension id as a string,
 * and fromNBT rebuilds it from the same keys, so the two methods must change together.
 */
package fox.mods.tpa.core;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * A place /back can return to: the block stood on and its dimension.
 */
public record BackLocation(BlockPos pos, ResourceKey<Level> dimension) {
    public CompoundTag toNBT() {
        CompoundTag nbt = new CompoundTag();
        nbt.putInt("x", pos.getX());
        nbt.putInt("y", pos.getY());
        nbt.putInt("z", pos.getZ());
        nbt.putString("dimension", dimension.location().toString());
        return nbt;
    }

    public static BackLocation fromNBT(CompoundTag nbt) {
        BlockPos pos = new BlockPos(nbt.getInt("x"), nbt.getInt("y"), nbt.getInt("z"));
        // Missing coordinate keys read as 0, because CompoundTag.getInt returns 0 for an absent
        // key.
        return new BackLocation(pos, ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(nbt.getString("dimension"))));
    }
}
