package fox.mods.tpa.platform.services;

/**
 * Per-loader platform queries; only getEnvironmentName has a body here, derived entirely from
 * isDevelopmentEnvironment.
 */
public interface IPlatformHelper {
    /**
     * Gets the name of the current platform
     *
     * @return The name of the current platform.
     */
    String getPlatformName();

    /**
     * Checks if a mod with the given id is loaded.
     *
     * @param modId The mod to check if it is loaded.
     * @return True if the mod is loaded, false otherwise.
     */
    boolean isModLoaded(String modId);

    /**
     * Checks if the game is currently in a development environment.
     *
     * @return True if in a development environment, false otherwise.
     */
    boolean isDevelopmentEnvironment();

    /**
     * Gets the name of the environment type as a string.
     *
     * @return The name of the environment type.
     */
    default String getEnvironmentName() {
        // Always returns exactly one of these two strings, so callers can compare against them.
        return isDevelopmentEnvironment() ? "development" : "production";
    }
}
