package se.obnetor.frt.moduleinterface;

import android.os.Bundle;

import com.google.gson.Gson;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

import se.obnetor.frtutilities.ConfigManager;
import se.obnetor.frtutilities.ResourceManager;

/**
 * A module of the app: a fragment that the host activity shows. The host names the module by its
 * identifier in the arguments (ARG_MODULE_IDENTIFIER); its name, title and config are read from the
 * app's config under that identifier, its files from the asset folder of that name.
 */
@AndroidEntryPoint
public abstract class BaseModule extends Hilt_BaseModule {
    public static final String ARG_MODULE_IDENTIFIER = "moduleIdentifier";

    @Inject
    ConfigManager configManager;

    public String getModuleIdentifier() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getString(ARG_MODULE_IDENTIFIER) : null;
    }

    public String getModuleName() {
        ConfigManager.MainMenuItem item = configManager.getMainMenuItem(getModuleIdentifier());
        return item != null ? item.moduleName : null;
    }

    public String getModuleTitle() {
        ConfigManager.MainMenuItem item = configManager.getMainMenuItem(getModuleIdentifier());
        return item != null ? item.title : null;
    }

    public <T> T getModuleConfig(Class<T> type, Gson gson) {
        return configManager.getConfig(getModuleIdentifier(), type, gson);
    }

    public ResourceManager getResourceManager() {
        return new ResourceManager(requireContext(), getModuleIdentifier());
    }

    /** Whether the host shows its toolbar above this module. */
    public boolean shouldDisplayToolbar() {
        return true;
    }

    /** Returns true when the module handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** Called when the host's app bar is pressed. */
    public void onAppBarPressed() {
    }
}
