package com.solralix.onebaby;

/**
 * Holds build constants as compile-time literals: debug off, release build type, flavor A_tx, and
 * a paired version code and name.
 */
public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.solralix.onebaby";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "A_tx";
    public static final int VERSION_CODE = 104;
    public static final String VERSION_NAME = "1.0.4";
}
