package com.zalvetix.mobile;

import dagger.hilt.android.HiltAndroidApp;

import javax.inject.Inject;

import se.obnetor.frt.remotenotification.RemoteNotificationRouter;
import se.obnetor.frt.statistics.StatisticsConfig;
import se.obnetor.frt.statistics.StatisticsManager;
import se.obnetor.frtutilities.ConfigManager;

/**
 * The application. Hilt builds the component at start and injects the notification router, which
 * creates the module integrations and their notification listeners; the statistics services are
 * then set up from the app's config. The ad provider registers itself through its init provider.
 */
@HiltAndroidApp
public class App extends Hilt_App {

    /**
     * Routes each remote notification to the listeners of the modules whose filters match it.
     */
    @Inject
    RemoteNotificationRouter notificationRouter;

    @Override
    public void onCreate() {
        super.onCreate();
        StatisticsConfig statisticsConfig = ConfigManager.getInstance(this).getConfig("statistics", StatisticsConfig.class);
        if (statisticsConfig != null) {
            StatisticsManager.setup(this, statisticsConfig);
        }
    }

    public RemoteNotificationRouter getNotificationRouter() {
        return notificationRouter;
    }
}
