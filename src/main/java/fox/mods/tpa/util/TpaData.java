/*
 * Static helpers that change one key in an entity's persistent data through IEntityDataSaver: each
 * reads the current value, computes the new one, writes it back under the same key and returns
 * what it wrote.
 */
package fox.mods.tpa.util;

import net.minecraft.class_2487;

public class TpaData {
    /**
     * No bounds: stored 2.5 with value 1 writes and returns 3.5, and a negative value lowers the
     * total.
     */
    public static double addValueToDoubleTypeVariable(IEntityDataSaver player, String variableName, double value){
        class_2487 data = player.getPersistentData();
        double var;
        var = data.method_10574(variableName);
        var += value;
        data.method_10549(variableName, var);
        return var;
    }

    /**
     * The value read first is overwritten before use, so the result is always the given value.
     */
    public static double setValueToDoubleTypeVariable(IEntityDataSaver player, String variableName, double value){
        class_2487 data = player.getPersistentData();
        double var;
        var = data.method_10574(variableName);
        var = value;
        data.method_10549(variableName, var);
        return var;
    }
    public static double removeValueFromDoubleTypeVariable(IEntityDataSaver player, String variableName, double value){
        class_2487 data = player.getPersistentData();
        double var;
        var = data.method_10574(variableName);
        // Clamps at zero: stored 3 minus 5 writes 0, while stored 5 minus 2 writes 3.
        if (var - value < 0)
            var = 0;
        else
            var -= value;
        data.method_10549(variableName, var);
        return var;
    }

    public static boolean setValueToBooleanTypeVariable(IEntityDataSaver player, String variableName, boolean value){
        class_2487 data = player.getPersistentData();
        boolean var;
        var = data.method_10577(variableName);
        var = value;
        data.method_10556(variableName, var);
        return var;
    }

    public static String setValueToStringTypeVariable(IEntityDataSaver player, String variableName, String value){
        class_2487 data = player.getPersistentData();
        String var;
        var = data.method_10558(variableName);
        var = value;
        data.method_10582(variableName, var);
        return var;
    }
}
