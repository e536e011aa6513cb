// Stand-in for the Amazon Mobile Ads SDK (an ad service, not reachable here): called members only.
package com.amazon.device.ads;

public final class AdRegistration {
    private static String appKey;
    private static boolean testing;

    public static void setAppKey(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("The application key must not be empty.");
        }
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    static boolean isTesting() {
        return testing;
    }
}
