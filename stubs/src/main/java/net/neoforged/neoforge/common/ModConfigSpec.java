// Stand-in for NeoForge's ModConfigSpec (host): a working settings spec kept in a TOML file through night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder calls collect each value under the currently pushed path, and build() rejects an
 * unbalanced push() and links every value to the new spec. get(), set() and save() throw until
 * load() has run. load() reads the TOML file and replaces each entry with its corrected value. It
 * then adds the value and section comments and writes the file back.
 */
public final class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private volatile CommentedFileConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    public boolean isLoaded() {
        return config != null;
    }

    /** Reads the file (created if missing), puts every entry right and writes the file back. */
    public synchronized void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().build();
        cfg.load();
        for (ConfigValue<?> value : values) value.load(cfg, file);
        sectionComments.forEach(cfg::setComment);
        cfg.save();
        config = cfg;
    }

    public synchronized void save() {
        if (config == null) throw new IllegalStateException("Cannot save config before it is loaded");
        config.save();
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /**
         * The key is ignored in this stub, whereas NeoForge's builder keeps it as the entry's
         * translation key for the config screen.
         */
        public Builder translation(String key) {
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sectionComments.put(List.copyOf(path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("pop() without push()");
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(name, defaultValue));
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(name, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(name, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(name, defaultValue, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(new EnumValue<>(name, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.path.addAll(0, path);
            String extra = value.extraComment();
            value.comment = comment == null ? extra : extra == null ? comment : comment + "\n" + extra;
            comment = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push(): " + path);
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
            for (ConfigValue<?> value : values) value.spec = spec;
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        String comment;
        ModConfigSpec spec;
        private volatile T value;

        ConfigValue(String name, T defaultValue) {
            this.path = new ArrayList<>(Arrays.asList(name));
            this.defaultValue = defaultValue;
        }

        /** Throws IllegalStateException until the spec is loaded. */
        @Override
        public T get() {
            if (spec == null || !spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return value;
        }

        public void set(T newValue) {
            get();
            value = newValue;
            spec.config.set(path, toFile(newValue));
        }

        public void save() {
            get();
            spec.save();
        }

        /** The stored value put right: the value itself, clamped, or the default. */
        T correct(Object raw) {
            return defaultValue.getClass().isInstance(raw) ? cast(raw) : defaultValue;
        }

        Object toFile(T v) {
            return v;
        }

        String extraComment() {
            return null;
        }

        @SuppressWarnings("unchecked")
        private T cast(Object raw) {
            return (T) raw;
        }

        void load(CommentedFileConfig cfg, Path file) {
            Object raw = cfg.get(path);
            T fixed = correct(raw);
            Object stored = toFile(fixed);
            if (raw != null && !stored.equals(raw)) {
                LOGGER.warn("Incorrect key {} was corrected from {} to {} in {}", String.join(".", path), raw, stored, file);
            }
            value = fixed;
            cfg.set(path, stored);
            if (comment != null) cfg.setComment(path, comment);
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String name, boolean defaultValue) {
            super(name, defaultValue);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String name, int defaultValue, int min, int max) {
            super(name, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer correct(Object raw) {
            if (!(raw instanceof Integer) && !(raw instanceof Long)) return defaultValue;
            return (int) Math.max(min, Math.min(max, ((Number) raw).longValue()));
        }

        @Override
        String extraComment() {
            return "Range: " + min + " ~ " + max;
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(String name, double defaultValue, double min, double max) {
            super(name, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Double correct(Object raw) {
            if (!(raw instanceof Number) || Double.isNaN(((Number) raw).doubleValue())) return defaultValue;
            return Math.max(min, Math.min(max, ((Number) raw).doubleValue()));
        }

        @Override
        String extraComment() {
            return "Range: " + min + " ~ " + max;
        }
    }

    public static final class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String name, E defaultValue) {
            super(name, defaultValue);
        }

        @Override
        E correct(Object raw) {
            for (E constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                if (constant == raw || constant.name().equalsIgnoreCase(String.valueOf(raw))) return constant;
            }
            return defaultValue;
        }

        @Override
        Object toFile(E v) {
            return v.name();
        }

        @Override
        String extraComment() {
            return "Allowed Values: " + String.join(", ",
                    Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).map(Enum::name).toList());
        }
    }
}
