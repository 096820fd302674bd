/*
 * Downloads a JSON config from mUrl on a background thread and copies its values into
 * SharedPreferencesApp under fixed keys. From AppConfig it takes the app info and ad settings, and
 * from NotiInfo the notification schedule. From Admob it takes the app id plus one ad unit id for
 * each name the constructor lists, and from AppMoreInfo the first entry whose package is not
 * installed. After the background step, onPostExecute reads STATUS back from preferences and
 * schedules the notification alarm when it equals 1. The activity and URL sit in static fields, so
 * the most recently constructed instance supplies them to every running task.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.datahandler;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.mirilor.mix.camera.for_.xiaomi.mi10.notification.AlarmNoti;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.ConstantsMi1;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.SharedPreferencesApp;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.UtilityApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mi1ConfigHandler extends AsyncTask<Void, Void, Void>
{

    /**
     * Static and shared across instances, and both doInBackground and onPostExecute read these, so
     * constructing a second task replaces the values an earlier one still uses.
     */
    public static Activity mActivity;
    public static String mUrl;

    /**
     * Each name is used both as the key looked up in Admob.AD_UNIT and, unchanged, as the
     * preference key. For example, the AD_UNIT value under "FULL_EXIT" is saved under "FULL_EXIT".
     * A new ad slot therefore needs its name here and in the JSON, because a missing key throws.
     */
    ArrayList<String> arrayListParamAdUnit =new ArrayList<>();
    public Mi1ConfigHandler(Activity activity, String url)
    {
        mActivity=activity;
        mUrl=url;

        arrayListParamAdUnit.add("FULL_MAIN");
        arrayListParamAdUnit.add("FULL_GALLERY");
        arrayListParamAdUnit.add("FULL_SETTING");
        arrayListParamAdUnit.add("FULL_GIFT");
        arrayListParamAdUnit.add("FULL_CAMERA");
        arrayListParamAdUnit.add("FULL_EXIT");
        arrayListParamAdUnit.add("FULL_EDIT");
        arrayListParamAdUnit.add("FULL_SHARE");
        arrayListParamAdUnit.add("BANNER_GALLERY");
        arrayListParamAdUnit.add("BANNER_SHOW");
        arrayListParamAdUnit.add("BANNER_SETTING");
        arrayListParamAdUnit.add("BANNER_EDIT");
        arrayListParamAdUnit.add("NATIVE_MAIN");
        arrayListParamAdUnit.add("NATIVE_SHARE");
        arrayListParamAdUnit.add("NATIVE_EXIT");


    }
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

    }
    @Override
    protected Void doInBackground(Void... arg0)
    {

        // Creating service handler class instance
        Log.e(ConstantsMi1.TAG, "TimeStart");
        UrlJsonHandler httpHandler = new UrlJsonHandler();

        // Making a request to url and getting response
        String jsonStr = httpHandler.makeServiceCall(mUrl);

        Log.e(ConstantsMi1.TAG, "Response from url: " + jsonStr);
        // A null response skips all parsing, so the values stored by an earlier run stay as they
        // were.
        if (jsonStr != null) {
            try {
                // Most values are written right after they are read. A JSONException partway
                // through, from a missing key or a wrong type, leaves the keys already written
                // updated and the rest with their old values. The exception is then only logged
                // below.
                JSONObject jsonObj = new JSONObject(jsonStr);

                String APP_NAME, PKG_NAME, VER_NAME, ABOUT1, ABOUT2, ABOUT3, TITLE, CONTENT, ADMOB_APP_ID;

                int VER_CODE, COMPULSORY, ADS_ENABLE, FIRST_SHOW, NEXT_SHOW, STATUS, ADS_TYPE;

                String HOUR, MINUTE;

                JSONObject AppConfig       = jsonObj.getJSONObject("AppConfig");

                APP_NAME                   = AppConfig.getString("APP_NAME");
                SharedPreferencesApp.setString(mActivity, "APP_NAME", APP_NAME);

                PKG_NAME                   = AppConfig.getString("PKG_NAME");
                SharedPreferencesApp.setString(mActivity, "PKG_NAME", PKG_NAME);

                VER_CODE                   = AppConfig.getInt("VER_CODE");
                SharedPreferencesApp.setInt(mActivity, "VER_CODE", VER_CODE);

                VER_NAME                   = AppConfig.getString("VER_NAME");
                SharedPreferencesApp.setString(mActivity, "VER_NAME", VER_NAME);

                COMPULSORY                  = AppConfig.getInt("COMPULSORY");
                SharedPreferencesApp.setInt(mActivity, "COMPULSORY", COMPULSORY);

                ADS_ENABLE                  = AppConfig.getInt("ADS_ENABLE");
                SharedPreferencesApp.setInt(mActivity, "ADS_ENABLE", ADS_ENABLE);

                ADS_TYPE                  = AppConfig.getInt("ADS_TYPE");
                SharedPreferencesApp.setInt(mActivity, "ADS_TYPE", ADS_TYPE);

                // These five values are all read before any of them is written. If ABOUT3 is
                // missing, none of the five are stored, although the keys written above are.
                FIRST_SHOW                  = AppConfig.getInt("FIRST_SHOW");
                NEXT_SHOW                   = AppConfig.getInt("NEXT_SHOW");
                ABOUT1                      = AppConfig.getString("ABOUT1");
                ABOUT2                      = AppConfig.getString("ABOUT2");
                ABOUT3                      = AppConfig.getString("ABOUT3");

                SharedPreferencesApp.setInt(mActivity, "FIRST_SHOW", FIRST_SHOW);
                SharedPreferencesApp.setInt(mActivity, "NEXT_SHOW", NEXT_SHOW);
                SharedPreferencesApp.setString(mActivity, "ABOUT1", ABOUT1);
                SharedPreferencesApp.setString(mActivity, "ABOUT2", ABOUT2);
                SharedPreferencesApp.setString(mActivity, "ABOUT3", ABOUT3);


                JSONObject NotiInfo     = jsonObj.getJSONObject("NotiInfo");

                // The NotiInfo fields are likewise all read before any is written. HOUR and MINUTE
                // are kept as strings, and STATUS decides in onPostExecute whether the alarm is
                // set.
                STATUS                  = NotiInfo.getInt("STATUS");
                HOUR                    = NotiInfo.getString("HOUR");
                MINUTE                  = NotiInfo.getString("MINUTE");
                TITLE                   = NotiInfo.getString("TITLE");
                CONTENT                 = NotiInfo.getString("CONTENT");

                SharedPreferencesApp.setInt(mActivity, "STATUS", STATUS);
                SharedPreferencesApp.setString(mActivity, "HOUR", HOUR);
                SharedPreferencesApp.setString(mActivity, "MINUTE", MINUTE);
                SharedPreferencesApp.setString(mActivity, "TITLE", TITLE);
                SharedPreferencesApp.setString(mActivity, "CONTENT", CONTENT);

                // For Admob
                JSONObject Admob       = jsonObj.getJSONObject("Admob");

                ADMOB_APP_ID            = Admob.getString("APP_ID");
                SharedPreferencesApp.setString(mActivity, "ADMOB_APP_ID", ADMOB_APP_ID);


                JSONObject AD_UNIT_ADMOB = Admob.getJSONObject("AD_UNIT");
                String Ads_ID;

                // The names are processed in list order. If one is missing from AD_UNIT, the loop
                // stops by exception: earlier units are already saved, and later units and
                // AppMoreInfo are not processed.
                for(int i=0; i< arrayListParamAdUnit.size(); i++ )
                {
                    Ads_ID = AD_UNIT_ADMOB.getString(arrayListParamAdUnit.get(i));
                    SharedPreferencesApp.setString(mActivity, arrayListParamAdUnit.get(i), Ads_ID);
                }

                // For AppMoreInfo
                JSONArray appMoreInfo   = jsonObj.getJSONArray("AppMoreInfo");

                String APPMORE_NAME, APPMORE_PKG_NAME, URL_ICON, URL_COVER, SHORT_DES, DOWNLOAD, RATING, SIZE;

                // Takes the first entry whose package is not installed. For example, if entries 0
                // and 1 are installed, entry 2 is saved and the break ends the loop. If every
                // entry is installed, nothing is written and the earlier APPMORE values remain.
                for (int i = 0; i < appMoreInfo.length(); i++)
                {

                    JSONObject AppMore = appMoreInfo.getJSONObject(i);

                    // Only PKG_NAME is read before the installation check. An installed entry that
                    // lacks, for example, SIZE is skipped without causing a parsing error.
                    APPMORE_PKG_NAME    = AppMore.getString("PKG_NAME");

                    if (!UtilityApp.isInstalled(APPMORE_PKG_NAME, mActivity))
                    {
                        APPMORE_NAME        = AppMore.getString("APPMORE_NAME");

                        URL_ICON            = AppMore.getString("URL_ICON");
                        URL_COVER           = AppMore.getString("URL_COVER");

                        SHORT_DES           = AppMore.getString("SHORT_DES");
                        DOWNLOAD            = AppMore.getString("DOWNLOAD");
                        RATING              = AppMore.getString("RATING");
                        SIZE                = AppMore.getString("SIZE");


                        // Only one app is stored, under one fixed set of keys, and each run that
                        // finds a candidate overwrites the previous one.
                        SharedPreferencesApp.setString(mActivity, "APPMORE_PKG_NAME", APPMORE_PKG_NAME);
                        SharedPreferencesApp.setString(mActivity, "APPMORE_NAME", APPMORE_NAME);

                        SharedPreferencesApp.setString(mActivity, "URL_ICON", URL_ICON);
                        SharedPreferencesApp.setString(mActivity, "URL_COVER", URL_COVER);
                        SharedPreferencesApp.setString(mActivity, "SHORT_DES", SHORT_DES);
                        SharedPreferencesApp.setString(mActivity, "DOWNLOAD", DOWNLOAD);
                        SharedPreferencesApp.setString(mActivity, "RATING", RATING);
                        SharedPreferencesApp.setString(mActivity, "SIZE", SIZE);

                        break;
                    }

                }

            } catch (final JSONException e) {
                // Parsing errors end here, and onPostExecute still runs afterwards.
                Log.e(ConstantsMi1.TAG, "Json parsing error: " + e.getMessage());
            }
        } else {
            Log.e(ConstantsMi1.TAG, "Couldn't get json from server.");
        }

        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        Log.e(ConstantsMi1.TAG, "TimeFinish");
        try
        {
            // STATUS is read from preferences rather than from this response. After a failed
            // download, the value from an earlier successful run still decides, and the default 0
            // means no alarm.
            int STATUS = SharedPreferencesApp.getInt(mActivity, "STATUS", 0);
            if (STATUS == 1)
                AlarmNoti.setAlarmNotification(mActivity);
        }
        catch (Exception e)
        {
            // Any failure while scheduling the alarm is printed and swallowed, so the task ends
            // quietly.
            e.printStackTrace();

        }

    }
}
