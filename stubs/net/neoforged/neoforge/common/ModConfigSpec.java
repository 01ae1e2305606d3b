// Stand-in for NeoForge's config spec, on NightConfig's TOML. A value refuses a read before its
// spec is loaded, as the host does; loading reads the file, puts back a missing or mistyped
// value's default, clamps an out-of-range one, and writes the file, with the comments, when
// anything was corrected.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.config.IConfigSpec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public ILoadedConfig load(Path file) {
        try {
            boolean exists = Files.exists(file);
            CommentedConfig read = exists ? TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR) : CommentedConfig.inMemory();
            CommentedConfig loaded = TomlFormat.instance().createConfig(LinkedHashMap::new);
            boolean corrected = !exists;
            for (ConfigValue<?> value : values) {
                Object raw = read.get(value.path);
                Object correct = value.correct(raw);
                corrected |= !Objects.equals(correct, value.convert.apply(raw));
                loaded.set(value.path, correct);
                loaded.setComment(value.path, value.comment);
            }
            if (corrected) {
                Files.createDirectories(file.getParent());
                TomlFormat.instance().createWriter().write(loaded, file, WritingMode.REPLACE);
            }
            config = loaded;
            return () -> loaded;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Offers only commented ranged numbers and booleans, unlike NeoForge's builder, which also has
     * sections through push and pop, lists and enums.
     */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, comment, defaultValue, min, max));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, comment, defaultValue, min, max));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(path, comment, defaultValue, min, max));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, comment, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T extends Comparable<T>> implements Supplier<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private final T min;
        private final T max;
        /** The file's value as this value's type, or null when it has none of that type. */
        private final Function<Object, T> convert;
        private ModConfigSpec spec;

        ConfigValue(String path, String comment, T defaultValue, T min, T max, Function<Object, T> convert) {
            this.path = path;
            this.comment = " " + comment + (min == null ? "" : "\n Range: " + min + " ~ " + max);
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.convert = convert;
        }

        @Override
        public T get() {
            if (spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return spec.config.get(path);
        }

        private T correct(Object raw) {
            T value = convert.apply(raw);
            if (value == null) return defaultValue;
            if (min != null && value.compareTo(min) < 0) return min;
            if (max != null && value.compareTo(max) > 0) return max;
            return value;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, min, max, raw -> raw instanceof Number number ? number.doubleValue() : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, min, max, raw -> raw instanceof Integer number ? number : null);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(String path, String comment, long defaultValue, long min, long max) {
            super(path, comment, defaultValue, min, max, raw -> raw instanceof Integer || raw instanceof Long ? ((Number) raw).longValue() : null);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, null, null, raw -> raw instanceof Boolean value ? value : null);
        }
    }
}
