package com.torletia.zodiac2048;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.torletia.zodiac2048";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1061;
    public static final String VERSION_NAME = "1.0.61";
}
