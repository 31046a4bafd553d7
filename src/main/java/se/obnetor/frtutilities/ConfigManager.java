package se.obnetor.frtutilities;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The app's config, read once from the asset core_config.json: "configs" holds each config by its
 * identifier (a module's identifier, "core" for the provisioning config), "global" the settings that
 * hold for every module and "mainMenuConfig" the modules the app shows.
 */
public class ConfigManager {
    static final String CONFIG_ASSET = "core_config.json";

    private static ConfigManager instance;

    private final Gson gson = new Gson();
    private final JsonObject root;

    private ConfigManager(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_ASSET), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + CONFIG_ASSET, e);
        }
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The config stored under the identifier, or null when there is none. */
    public <T> T getConfig(String identifier, Class<T> type) {
        return getConfig(identifier, type, gson);
    }

    public <T> T getConfig(String identifier, Class<T> type, Gson gson) {
        JsonObject configs = root.getAsJsonObject("configs");
        if (identifier == null || configs == null || !configs.has(identifier)) {
            return null;
        }
        return gson.fromJson(configs.get(identifier), type);
    }

    /** The global settings that the module with this identifier runs under. */
    public GlobalConfig getGlobalConfig(String moduleIdentifier) {
        return gson.fromJson(root.get("global"), GlobalConfig.class);
    }

    public MainMenuConfig getMainMenuConfig() {
        return gson.fromJson(root.get("mainMenuConfig"), MainMenuConfig.class);
    }

    /** The menu item of the module with this identifier, or null. */
    public MainMenuItem getMainMenuItem(String moduleIdentifier) {
        for (MainMenuItem item : getMainMenuConfig().mainMenuItems) {
            if (item.id.equals(moduleIdentifier)) {
                return item;
            }
        }
        return null;
    }

    public static class GlobalConfig {
        public DefaultSettingsConfig defaultSettingsConfig = new DefaultSettingsConfig();
    }

    /** Defaults of the user's settings, until the user sets them. */
    public static class DefaultSettingsConfig {
        public boolean allowDownload;
    }

    public static class MainMenuConfig {
        public List<MainMenuItem> mainMenuItems;
    }

    public static class MainMenuItem {
        public String id;
        public String moduleName;
        public String title;
    }
}
