/*
 * Shared identifiers for the mod: its id, its display name, and an SLF4J logger named after the
 * display name.
 */
package fox.mods.tpa;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    public static final String MOD_ID = "tpa";
    public static final String MOD_NAME = "TPA";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
}
