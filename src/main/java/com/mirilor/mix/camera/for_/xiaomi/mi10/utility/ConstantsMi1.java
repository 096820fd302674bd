package com.mirilor.mix.camera.for_.xiaomi.mi10.utility;

public class ConstantsMi1 {
    /**
     * Also the name of the SharedPreferences file in SharedPreferencesApp, so changing it switches
     * to a different, empty store.
     */
    public static String APP_NAME = "Mi 10 Camera";//set app name in here
    public static String TAG = "TAG:: ";
    //url json app config
    public static String URL_APP_CONFIG_DEFAULT = "https://appconfig.example/config.json";
    //set admob type in app config or admob default App Config
    public static int ADS_TYPE_DEFAULT = 1;

    //set admob app ID in app Config or here
    public static String ID_APP_ADMOB_DEFAULT = "YOUR_ADMOB_APP_ID";
    //fullADS Unit ID
    public static String ID_FULL_ADS_ADMOB_DEFAULT = "YOUR_ADMOB_FULL_ADS_UNIT_ID";
    //setup banner ID Unit ADS
    public static String ID_BANNER_ADMOB_DEFAULT = "YOUR_ADMOB_BANNER_UNIT_ID";
    //setup native ID Unit ADS
    public static String ID_NATIVE_ADMOB_DEFAULT = "YOUR_ADMOB_NATIVE_UNIT_ID";
    //setup flurry ID
    public static String ID_FLURRY = "YOUR_FLURRY_API_KEY";
    //setup startapp ID Unit ADS
    public static String ID_STARTAPP = "YOUR_STARTAPP_APP_ID";
    //my mail when clickrate 5 star app.
    public static String MAIL = "support@mail.example";
    public static String VIP_USER = "VIP_USER";

    public static int FIRST_SHOW = 8;
    public static int NEXT_SHOW = 15;

    public static String PRODUCT_ID_REMOVEADS = "remove_ads";
    public static String SUBSCRIPTION_ID = "vip_user";

    public static String LICENSE_KEY = "LICENSE_KEY";
    public static String MERCHANT_ID = "MERCHANT_ID";
}
