package se.obnetor.epaper.configuration;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zalvetix.mobile.epaperhybrid.R;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * This class will hold access to configurations and
 * parse configuration for current device type/orientation
 */
public class Config {

    private static final String TAG = "Config";

    /**
     * Process-wide instance. It is created lazily by getInstance(Context) or
     * getConfiguration(Context) and reset by clear().
     */
    private static Config sInstance;

    /**
     * Derived from the screen size bucket. It is independent of mDeviceType, which comes from a
     * resource flag and selects the JSON section.
     */
    private boolean isTablet = false;

    private Context mContext;
    private Configuration mLandscapeConfiguration;
    private Configuration mPortraitConfiguration;
    private Configuration mCurrentConfiguration;

    private JSONObject mConfigurationJsonObject;
    private DeviceType mDeviceType;
    private DisplayMetrics mDisplayMetrics;

    /**
     * @param context context to get instance from
     * @return Config instance with intialized default configurations
     */
    public static Config getInstance(final Context context) {
        // Only the first caller's context is used; later contexts are ignored while an instance
        // exists.
        if (sInstance == null) sInstance = new Config(context);
        return sInstance;
    }

    /**
     * @param context context used to check if current instance is a tablet
     * @return boolean indicating if current instance is tablet or not
     */
    public static boolean isTablet(final Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Large and xlarge screen size buckets count as tablets; small and normal do not.
        return (screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Drops all state and the shared instance, so the next getInstance(Context) builds fresh
     * defaults. Expects an instance not yet cleared, since mCurrentConfiguration is dereferenced
     * first.
     */
    public void clear() {
        mCurrentConfiguration.clear();
        mCurrentConfiguration = null;

        if (mLandscapeConfiguration != null) {
            mLandscapeConfiguration.clear();
            mLandscapeConfiguration = null;
        }

        if (mPortraitConfiguration != null) {
            mPortraitConfiguration.clear();
            mPortraitConfiguration = null;
        }

        mConfigurationJsonObject = null;
        mDeviceType = null;
        mDisplayMetrics = null;
        mContext = null;


        // After this, getInstance() returns null until a Context-taking accessor creates a new
        // instance.
        sInstance = null;
    }

    /**
     * @param context context used if instance does not exist
     * @return current configuration of the Config instance
     */
    public static Configuration getConfiguration(final Context context) {
        if (sInstance == null) sInstance = new Config(context);
        return sInstance.mCurrentConfiguration;
    }

    /**
     * Constructor
     *
     * @param context Used to determine device type and orientation
     */
    private Config(final Context context) {
        // The application context is kept rather than the passed one, so the long-lived instance
        // does not hold an Activity.
        mContext = context.getApplicationContext();
        // Picks which top-level JSON section, "tablet" or "phone", is layered on in
        // getConfiguration.
        mDeviceType = context.getResources().getBoolean(R.bool.isTablet) ? DeviceType.TABLET : DeviceType.PHONE;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        isTablet = isTablet(context);

        // Only the orientation active at creation gets a configuration here; the other is built on
        // demand in setOrientation.
        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            mCurrentConfiguration = mLandscapeConfiguration = Configuration.createDefault(context);

        } else {
            mCurrentConfiguration = mPortraitConfiguration = Configuration.createDefault(context);
        }
    }

    /**
     * Initializes config with provided jsonObject, this will trigger parsing of provided
     * object and update current config instance. This method can safely be called
     * multiple times
     *
     * @param configurationJsonObject configuration data to parse
     * @throws JSONException if parse fails
     */
    public void initialize(final JSONObject configurationJsonObject) throws JSONException {
        // Kept so setOrientation can parse an orientation that is created later.
        mConfigurationJsonObject = configurationJsonObject;

        // Captured before reassignment, because the new configurations are different objects and
        // the identity check would fail afterwards.
        final boolean wasLandscape = mCurrentConfiguration == mLandscapeConfiguration;

        // Only orientations already created are re-parsed. Parsing builds on the existing
        // configuration, so keys missing from a later JSON keep values from an earlier one rather
        // than resetting to defaults.
        if (mLandscapeConfiguration != null) {
            mLandscapeConfiguration = getConfiguration(mLandscapeConfiguration, configurationJsonObject, Orientation.LANDSCAPE, mDeviceType);
            if (wasLandscape) mCurrentConfiguration = mLandscapeConfiguration;
        }


        if (mPortraitConfiguration != null) {
            mPortraitConfiguration = getConfiguration(mPortraitConfiguration, configurationJsonObject, Orientation.PORTRAIT, mDeviceType);
            if (!wasLandscape) mCurrentConfiguration = mPortraitConfiguration;
        }
    }

    /**
     * Any value other than LANDSCAPE, including null, selects portrait.
     */
    public void setOrientation(Orientation orientation) {
        if (orientation == Orientation.LANDSCAPE) {
            if (mLandscapeConfiguration == null) {
                mLandscapeConfiguration = Configuration.createDefault(mContext);

                if (mConfigurationJsonObject != null) {
                    try {
                        mLandscapeConfiguration = getConfiguration(mLandscapeConfiguration, mConfigurationJsonObject, Orientation.LANDSCAPE, mDeviceType);
                    } catch (JSONException e) {
                        Timber.e(e, "failed to parse configuration object");

                    }
                }
            }
            mCurrentConfiguration = mLandscapeConfiguration;
        } else {
            if (mPortraitConfiguration == null) {
                mPortraitConfiguration = Configuration.createDefault(mContext);

                if (mConfigurationJsonObject != null) {
                    try {
                        mPortraitConfiguration = getConfiguration(mPortraitConfiguration, mConfigurationJsonObject, Orientation.PORTRAIT, mDeviceType);
                    } catch (JSONException e) {
                        Timber.e(e, "failed to parse configuration object");
                    }
                }
            }
            mCurrentConfiguration = mPortraitConfiguration;
        }
    }

    /**
     * Util method to get config for specific orientation and device type
     *
     * @param currentConfiguration Current configuration to base new one on
     * @param jsonObject           Json configuration data used to overwrite attributes in provided config
     * @param orientation          Orientation to parse
     * @param deviceType           device type to parse
     * @return configuration containing parsed attributes values
     * @throws JSONException if desired values could not be parsed due to invalid JSONObjects
     */
    private Configuration getConfiguration(final Configuration currentConfiguration, final JSONObject jsonObject, final Orientation orientation, final DeviceType deviceType) throws JSONException {
        // Layers are applied in increasing precedence: top level, then orientation, then device
        // type, then device type plus orientation. Example: on a tablet in landscape a color in
        // "tablet"/"landscape" overrides the same color in "landscape", which overrides the
        // top-level one.
        Configuration configuration = Configuration.create(currentConfiguration, jsonObject);

        if (jsonObject.has(orientation.value)) {
            // getJSONObject throws JSONException if the key is present but its value is not an
            // object.
            JSONObject orientationJsonObject = jsonObject.getJSONObject(orientation.value);
            configuration = Configuration.create(configuration, orientationJsonObject);
        }

        if (jsonObject.has(deviceType.value)) {
            final JSONObject deviceJsonObject = jsonObject.getJSONObject(deviceType.value);
            configuration = Configuration.create(configuration, deviceJsonObject);

            if (deviceJsonObject.has(orientation.value)) {
                final JSONObject orientationJsonObject = deviceJsonObject.getJSONObject(orientation.value);
                configuration = Configuration.create(configuration, orientationJsonObject);
            }
        }

        return configuration;
    }

    /**
     * Never creates an instance; returns null before the first Context-taking accessor and after
     * clear().
     */
    public static Config getInstance() {
        return sInstance;
    }

    private enum DeviceType {

        /**
         * Each value string is the key of a device-specific JSON section.
         */
        TABLET("tablet"), PHONE("phone");

        public final String value;

        DeviceType(final String value) {
            this.value = value;
        }
    }

    public DisplayMetrics getMetrics() {
        return mDisplayMetrics;
    }

    /**
     * True once initialize has been called with a non-null object; clear() makes it false.
     */
    public boolean isInitialized() {
        return mConfigurationJsonObject != null;
    }

    public boolean isTablet() {
        return isTablet;
    }

}
