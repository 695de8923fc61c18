/*
 * Build-wide constants that the rest of the app reads for its identity, version, service endpoints
 * and switches. UApplication passes DEBUG to crash reporting and SENSORS_URL to analytics, and
 * Logger combines ENABLED and DEBUG to decide whether it writes anything.
 */
package com.garvetor.qbank;

public final class AppConfig {

    public static final String APPLICATION_ID = "com.garvetor.qianbeijie";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 18101901;

    public static final String VERSION_NAME = "2.1.0";

    public static final String GALAXY_URL = "https://gateway.example/";

    /** H5基础地址 */
    public static final String WEBAPP_URL = "https://web.example/webapp/";

    /**
     * Logger logs only when this is false and DEBUG is true, so with these values its output is
     * off.
     */
    public static final boolean ENABLED = true;

    public static final String CONFIG_URL = "https://stats.example//config/?project=production";

    /** 神策数据统计地址 */
    public static final String SENSORS_URL = "https://stats.example/sa?project=production";

    /** bugly 的app id */
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /** FileProvider Authority */
    public static final String FILE_PROVIDER_AUTHORITY = "com.garvetor.qianbeijie.fileprovider";

}
