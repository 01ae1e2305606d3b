// Stand-in for FML's mod container: the mod's id and the configs it registers.
package net.neoforged.fml;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    /** The file is named as NeoForge names it: MODID-TYPE.toml under config/. */
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        configs.add(new ModConfig(spec, modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }
}
