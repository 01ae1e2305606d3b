/*
 * Binds each service interface once, in a static field, to the first implementation that the JDK
 * ServiceLoader finds.
 */
package fox.mods.tpa.platform;

import fox.mods.tpa.Constants;
import fox.mods.tpa.platform.services.IConfigHelper;
import fox.mods.tpa.platform.services.IServerHelper;
import fox.mods.tpa.platform.services.IVariablesHelper;

import java.util.ServiceLoader;

/**
 * Loads the platform's implementation of each service, as listed under META-INF/services.
 */
public class Services {
    public static final IVariablesHelper VARIABLES = load(IVariablesHelper.class);
    public static final IConfigHelper CONFIG = load(IConfigHelper.class);
    public static final IServerHelper SERVER = load(IServerHelper.class);

    /**
     * When no implementation is listed, this throws NullPointerException naming the interface, and
     * since the fields are static the failure stops Services from initializing.
     */
    public static <T> T load(Class<T> clazz) {
        final T loadedService = ServiceLoader.load(clazz)
                .findFirst()
                .orElseThrow(() -> new NullPointerException("Failed to load service for " + clazz.getName()));
        Constants.LOG.debug("Loaded {} for service {}", loadedService, clazz);
        return loadedService;
    }
}
