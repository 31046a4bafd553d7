package se.obnetor.frt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalvetix.mobile.epaperhybrid.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import se.obnetor.frt.moduleinterface.BaseModule;
import se.obnetor.frt.moduleinterface.HostInterface;
import se.obnetor.frt.remotenotification.notification.OnNotificationInteractionHandler;
import se.obnetor.frt.ui.fragment.EpaperHybridFragment;
import se.obnetor.frtutilities.ConfigManager;

/**
 * The launcher activity: hosts the modules of the app's main menu, the first one at start, and
 * lists them all in its navigation drawer.
 */
@AndroidEntryPoint
public class MainActivity extends Hilt_MainActivity implements HostInterface {

    /**
     * The module class for each module name of the config.
     */
    private static final Map<String, Class<? extends BaseModule>> MODULES =
            Collections.singletonMap("EpaperHybrid", EpaperHybridFragment.class);

    /**
     * The handlers of opened notifications, by module identifier.
     */
    @Inject
    Map<String, OnNotificationInteractionHandler> notificationHandlers;

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);

        List<ConfigManager.MainMenuItem> items = ConfigManager.getInstance(this).getMainMenuConfig().mainMenuItems;
        List<String> titles = new ArrayList<>();
        for (ConfigManager.MainMenuItem item : items) {
            titles.add(item.title);
        }
        ListView menu = findViewById(R.id.main_menu);
        menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        menu.setOnItemClickListener((parent, view, position, id) -> {
            showModule(items.get(position));
            drawerLayout.closeDrawers();
        });

        if (savedInstanceState == null) {
            showModule(items.get(0));
            handleNotification(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotification(intent);
    }

    private void showModule(ConfigManager.MainMenuItem item) {
        // The modules share one WebView (EpaperAPI): the old module lets go of it before the new one takes it.
        BaseModule module = getModule();
        if (module != null) {
            getSupportFragmentManager().beginTransaction().remove(module).commitNow();
        }
        Bundle arguments = new Bundle();
        arguments.putString(BaseModule.ARG_MODULE_IDENTIFIER, item.id);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.module_container, MODULES.get(item.moduleName), arguments)
                .commit();
    }

    /**
     * An intent from an opened notification names its module; that module's handler gets the
     * notification's data.
     */
    private void handleNotification(Intent intent) {
        OnNotificationInteractionHandler handler = notificationHandlers.get(intent.getStringExtra(BaseModule.ARG_MODULE_IDENTIFIER));
        if (handler != null && intent.getExtras() != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : intent.getExtras().keySet()) {
                data.put(key, String.valueOf(intent.getExtras().get(key)));
            }
            handler.handleOpenNotification(this, data);
        }
    }

    private BaseModule getModule() {
        return (BaseModule) getSupportFragmentManager().findFragmentById(R.id.module_container);
    }

    @Override
    public void openNavigationDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * The modules start activities through this activity, so their results come here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseModule module = getModule();
        if (module != null) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        BaseModule module = getModule();
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (module == null || !module.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
