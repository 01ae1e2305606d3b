// The stand-in host's loader: does for the mod what NeoForge does, plainly. It reads the mod id from
// neoforge.mods.toml and the mod's lang file, constructs the @Mod class with the mod bus and its
// container, registers each @EventBusSubscriber class beside it on its bus, then posts registration,
// loads the configs under config/ (posting their loading events), posts common setup, payload
// registration and, on the server it starts, command registration.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class ModLoader {
    private static final Path CONFIG_DIRECTORY = Path.of("config");

    private final IEventBus modBus = BusBuilder.builder().build();
    private final ModContainer container;
    private final MinecraftServer server;

    public ModLoader(PrintStream console) throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/neoforge.mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        String modId;
        try (InputStream input = modsToml.openStream()) {
            List<Config> mods = TomlFormat.instance().createParser().parse(input).get("mods");
            modId = mods.get(0).get("modId");
        }
        try (Reader lang = new InputStreamReader(loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            Language.inject(new Language(new Gson().fromJson(lang, new TypeToken<Map<String, String>>() {}.getType())));
        }

        // NeoForge's own EVENT_BUS is a static final bus created once, while here each loader
        // replaces it with a new bus.
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        container = new ModContainer(modId);
        List<Class<?>> classes = classesBeside(modsToml, loader);
        for (Class<?> modClass : classes) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) construct(modClass);
        }
        for (Class<?> subscriber : classes) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            // Unlike NeoForge, this ignores the annotation's side list, so a subscriber marked for
            // the client only is registered here too.
            if (annotation != null && (annotation.modid().isEmpty() || annotation.modid().equals(modId)))
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
        }

        server = new MinecraftServer(console);
        // NeoForge posts one RegisterEvent per registry, but this posts a single one whose
        // register call files every value into one map by name.
        modBus.post(new RegisterEvent(server.registry));
        for (ModConfig config : container.getConfigs()) {
            // Every config, whatever its type, is read from config/ here, whereas NeoForge loads
            // server configs with each world.
            config.load(CONFIG_DIRECTORY);
            modBus.post(new ModConfigEvent.Loading(config));
        }
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent(server.payloads));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
    }

    public MinecraftServer server() {
        return server;
    }

    /** Reads the config files again and posts the reloading event for each. */
    public void reloadConfigs() {
        for (ModConfig config : container.getConfigs()) {
            config.load(CONFIG_DIRECTORY);
            modBus.post(new ModConfigEvent.Reloading(config));
        }
    }

    private void construct(Class<?> modClass) throws Exception {
        Constructor<?> constructor = modClass.getConstructors()[0];
        // A parameter of any other type gets null, while NeoForge refuses a mod constructor whose
        // parameters it cannot supply.
        Object[] arguments = Stream.of(constructor.getParameterTypes())
                .map(type -> type == IEventBus.class ? modBus : type == ModContainer.class ? container : null)
                .toArray();
        constructor.newInstance(arguments);
    }

    /** Every class in the folder that holds the mod's META-INF. */
    private static List<Class<?>> classesBeside(URL modsToml, ClassLoader loader) throws Exception {
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        return classes;
    }
}
