// Stand-in for FML's registered config: a spec, its file and what was last loaded from it.
package net.neoforged.fml.config;

import java.nio.file.Path;

public class ModConfig {
    public enum Type {
        COMMON
    }

    private final IConfigSpec spec;
    private final String fileName;
    private IConfigSpec.ILoadedConfig loadedConfig;

    public ModConfig(IConfigSpec spec, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public IConfigSpec getSpec() {
        return spec;
    }

    public IConfigSpec.ILoadedConfig getLoadedConfig() {
        return loadedConfig;
    }

    public void load(Path configDirectory) {
        loadedConfig = spec.load(configDirectory.resolve(fileName));
    }
}
