/*
 * Stores app and device flags by sending single-value updates to a content provider, one URI per
 * key under the same authority, with the key used both as the URI's last path segment and as the
 * ContentValues column. Each setter calls ContentResolver.update with no selection, and the three
 * getters read the value back as the string that getType returns for the same URI. All calls go
 * through the App instance's content resolver and run on the calling thread.
 */
package cn.ralravik.util;

import android.content.ContentValues;
import android.net.Uri;

import cn.ralravik.App;

public class UriSharedPreferenceUtils {


  public static void setAppFrontState(String strState){
    // The path segment and the column key must stay identical, and the matching getter must build
    // the same URI.
    String URL = "content://com.ydzncd.sport/key_enterfront";
    Uri uri = Uri.parse(URL);
    ContentValues values = new ContentValues();
    values.put("key_enterfront", strState);
    App.getInstance().getContentResolver().update(uri, values, null, null);
  }

  public static void setAppPairFinish(String strState){
    String URL = "content://com.ydzncd.sport/key_pairfinish";
    Uri uri = Uri.parse(URL);
    ContentValues values = new ContentValues();
    values.put("key_pairfinish", strState);
    App.getInstance().getContentResolver().update(uri, values, null, null);
  }


  public static void setAppTimeDisplay(String strState){
    String URL = "content://com.ydzncd.sport/key_timedisplay";
    Uri uri = Uri.parse(URL);
    ContentValues values = new ContentValues();
    values.put("key_timedisplay", strState);
    App.getInstance().getContentResolver().update(uri, values, null, null);
  }

  public static void setAppRrightScreen(String strState){
    String URL = "content://com.ydzncd.sport/key_rrightScreen";
    Uri uri = Uri.parse(URL);
    ContentValues values = new ContentValues();
    values.put("key_rrightScreen", strState);
    App.getInstance().getContentResolver().update(uri, values, null, null);
  }


  public static void setAppDevicePushPhone(String strState){
    String URL = "content://com.ydzncd.sport/key_pushphone";
    Uri uri = Uri.parse(URL);
    ContentValues values = new ContentValues();
    values.put("key_pushphone", strState);
    App.getInstance().getContentResolver().update(uri, values, null, null);
  }

  /**
   * The getType string is parsed as a decimal integer; null or non-numeric text throws
   * NumberFormatException.
   */
  public static int getAppDevicePushPhone(){
    String URL = "content://com.ydzncd.sport/key_pushphone";
    Uri uri = Uri.parse(URL);
    String type = App.getInstance().getContentResolver().getType(uri);
    return Integer.valueOf(type);
  }


  public static void setAppDevicePushMessage(String strState){
    String URL = "content://com.ydzncd.sport/key_pushmessage";
    Uri uri = Uri.parse(URL);
    ContentValues values = new ContentValues();
    values.put("key_pushmessage", strState);
    App.getInstance().getContentResolver().update(uri, values, null, null);
  }

  /**
   * Returns the getType string unchanged, which may be null when the provider reports no type for
   * the URI.
   */
  public static String getAppDevicePushMessage(){
    String URL = "content://com.ydzncd.sport/key_pushmessage";
    Uri uri = Uri.parse(URL);
    String type = App.getInstance().getContentResolver().getType(uri);
    return type;
  }


  public static void setAppDeviceUserInfo(String strState){
    String URL = "content://com.ydzncd.sport/key_userinfo";
    Uri uri = Uri.parse(URL);
    ContentValues values = new ContentValues();
    values.put("key_userinfo", strState);
    App.getInstance().getContentResolver().update(uri, values, null, null);
  }

  /**
   * Like the other getters, the value comes from getType, not from a query.
   */
  public static String getAppDeviceUserInfo(){
    String URL = "content://com.ydzncd.sport/key_userinfo";
    Uri uri = Uri.parse(URL);
   return  App.getInstance().getContentResolver().getType(uri);
  }








}
