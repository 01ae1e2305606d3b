/*
 * Lists every key the mod keeps in player persistent data, each tagged with the type name that
 * PlayerCopyHandler matches to pick a typed getter and setter.
 */
package fox.mods.tpa.network;

public enum TpaVariables {
    TPA_IN_COOLDOWN("tpaInCooldown", "boolean"),
    TPA_COOLDOWN("tpaCooldown", "double"),
    TPA_TOGGLED("tpaToggled","boolean"),
    TELEPORTING("teleporting", "boolean"),
    TELEPORT_TIME("teleportTime", "double"),
    BACK_X("backX", "double"),
    BACK_Y("backY","double"),
    BACK_Z("backZ","double"),
    BACK_DIMENSION("backDimension","String"),
    BACK_COOLDOWN("backCooldown","double"),
    BACK_IN_COOLDOWN("backInCooldown", "boolean");

    private final String variableName;
    private final String variableType;
    /**
     * The type must be exactly double, boolean or String; any other tag fails all of
     * PlayerCopyHandler's checks, so that key isn't copied.
     */
    TpaVariables(String variableName, String variableType) {
        this.variableName = variableName;
        this.variableType = variableType;
    }

    public String getVariableName() {
        return variableName;
    }
    public String getVariableType() {
        return variableType;
    }
}
