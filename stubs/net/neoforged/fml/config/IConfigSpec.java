// Stand-in for FML's config spec and the config loaded for it.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.nio.file.Path;

public interface IConfigSpec {
    boolean isEmpty();

    /** Reads the file, corrects what is missing or out of range, writes it back if anything was. */
    ILoadedConfig load(Path file);

    interface ILoadedConfig {
        CommentedConfig config();
    }
}
