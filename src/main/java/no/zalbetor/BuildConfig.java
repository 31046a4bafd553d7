package no.zalbetor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "no.zalbetor";

    public static final boolean DEBUG = false;
    public static final boolean IS_DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 30020;
    public static final String VERSION_NAME = "3.4.1";
}
