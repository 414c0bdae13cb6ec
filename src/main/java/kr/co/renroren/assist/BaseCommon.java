/*
 * Holds process-wide static settings: a service endpoint that setServiceUrl can replace at
 * runtime, a fixed loader endpoint, a device code that stays null until setDeviceCode runs, and a
 * public debug flag.
 */
package kr.co.renroren.assist;

public class BaseCommon {
    private static String serviceUrl = "https://api.service-host.example/service";
    private static String loaderUrl = "https://loader.service-host.example";
    private static String deviceCode;
    public static boolean isDebug = false;

    public static final String SERVICE_URL() {
        return serviceUrl;
    }

    public static final String LOADER_URL() {
        return loaderUrl;
    }

    public static final String DEVICE_CODE() {
        return deviceCode;
    }

    public static void setServiceUrl(String url) {
        serviceUrl = url;
    }

    public static void setDeviceCode(String deviceCode) {
        BaseCommon.deviceCode = deviceCode;
    }
}
