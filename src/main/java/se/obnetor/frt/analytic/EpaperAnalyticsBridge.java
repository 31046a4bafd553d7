/*
 * Forwards analytics events from the epaper module to the statistics manager, tagged with the
 * current module's product and identity. The most recent registration is kept in static state:
 * repeat calls with identical data do nothing. Changed data removes the previous listener and
 * installs a new one, so only one bridge listener is active at a time.
 */
package se.obnetor.frt.analytic;

import android.content.Context;

import se.obnetor.epaper.analytic.AnalyticsManager;
import se.obnetor.frt.statistics.StatisticsEvent;
import se.obnetor.frt.statistics.StatisticsManager;

public class EpaperAnalyticsBridge {
    private static BridgeData bridgeData;
    private static AnalyticsManager.EventListener eventListener;

    public static void registerStatisticsManagerEvent(Context context, final int productId, final String moduleIdentifier, final String moduleName, final String moduleTitle) {
        BridgeData newBridgeData = new BridgeData(productId, moduleIdentifier, moduleName, moduleTitle);
        // BridgeData compares by value, so re-registering the same product and module does not
        // create another listener.
        if (!newBridgeData.equals(bridgeData)) {
            AnalyticsManager analyticsManager = AnalyticsManager.getInstance(context.getApplicationContext());

            analyticsManager.removeEventListener(eventListener);
            AnalyticsManager.EventListener listener = (event, attributes) -> {
                // Adds the product id to the event's attributes before forwarding.
                attributes.put("productId", productId);
                StatisticsManager.getInstance().logEvent(new StatisticsEvent.Builder().event(event)
                        .moduleId(String.valueOf(moduleIdentifier))
                        .moduleName(moduleName)
                        .moduleTitle(moduleTitle)
                        .attributes(attributes)
                        .build());
            };
            analyticsManager.addEventListener(listener);
            // Both statics are updated together, so the next call removes exactly the listener
            // this call added.
            bridgeData = newBridgeData;
            eventListener = listener;
        }
    }

    /**
     * Value key for a registration; equality covers all four fields, with null fields equal only
     * to null.
     */
    private static class BridgeData {
        private final int productId;
        private final String moduleIdentifier;
        private String moduleName;
        private String moduleTitle;

        BridgeData(int productId, String moduleIdentifier, String moduleName, String moduleTitle) {
            this.productId = productId;
            this.moduleIdentifier = moduleIdentifier;
            this.moduleName = moduleName;
            this.moduleTitle = moduleTitle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            BridgeData that = (BridgeData) o;

            if (productId != that.productId) {
                return false;
            }
            if (moduleIdentifier != null ? !moduleIdentifier.equals(that.moduleIdentifier) : that.moduleIdentifier != null) {
                return false;
            }
            if (moduleName != null ? !moduleName.equals(that.moduleName) : that.moduleName != null) {
                return false;
            }
            return moduleTitle != null ? moduleTitle.equals(that.moduleTitle) : that.moduleTitle == null;

        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier hash over the same fields as equals; e.g. productId 5 with
            // all strings null gives 5·31³ = 148955.
            int result = productId;
            result = 31 * result + (moduleIdentifier != null ? moduleIdentifier.hashCode() : 0);
            result = 31 * result + (moduleName != null ? moduleName.hashCode() : 0);
            result = 31 * result + (moduleTitle != null ? moduleTitle.hashCode() : 0);
            return result;
        }
    }
}
