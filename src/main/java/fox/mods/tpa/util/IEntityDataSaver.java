/*
 * Gives callers, by casting an entity, its persistent class_2487 data store.
 */
package fox.mods.tpa.util;

import net.minecraft.class_2487;

public interface IEntityDataSaver {
    class_2487 getPersistentData();
}
