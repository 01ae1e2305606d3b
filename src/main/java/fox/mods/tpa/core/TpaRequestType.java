package fox.mods.tpa.core;

/**
 * The name fills the message keys, such as messages.tpa.sentTpaRequest.
 */
public enum TpaRequestType {
    TPA("Tpa"),
    TPAHERE("Tpahere");

    /**
     * Separate from Enum.name(), which still returns TPA or TPAHERE.
     */
    private final String name;

    TpaRequestType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
