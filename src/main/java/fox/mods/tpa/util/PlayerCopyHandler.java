/*
 * Fabric copy callback that carries every TpaVariables key from the old player's persistent data
 * to the new one, choosing the typed getter and setter from each constant's type tag. The alive
 * flag isn't read, so the copy happens the same way in every case.
 */
package fox.mods.tpa.util;

import fox.mods.tpa.network.TpaVariables;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.class_3222;

public class PlayerCopyHandler implements ServerPlayerEvents.CopyFrom {

    @Override
    public void copyFromPlayer(class_3222 oldPlayer, class_3222 newPlayer, boolean alive) {       // Hook that transfers data from the old player data to the new one, for when they are cloned.

        // Looping over values() means a new TpaVariables constant is copied without changes here.
        for (TpaVariables var : TpaVariables.values()) {
            if (var.getVariableType().equals("double")) {
                ((IEntityDataSaver) newPlayer).getPersistentData().method_10549(var.getVariableName(), ((IEntityDataSaver) oldPlayer).getPersistentData().method_10574(var.getVariableName()));
            }
            if (var.getVariableType().equals("boolean")) {
                ((IEntityDataSaver) newPlayer).getPersistentData().method_10556(var.getVariableName(), ((IEntityDataSaver) oldPlayer).getPersistentData().method_10577(var.getVariableName()));
            }
            if (var.getVariableType().equals("String")) {
                ((IEntityDataSaver) newPlayer).getPersistentData().method_10582(var.getVariableName(), ((IEntityDataSaver) oldPlayer).getPersistentData().method_10558(var.getVariableName()));
            }
        }
    }
}
