package cn.ralravik.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.Map;

/**
 * content://com.ydzncd.sport/key_xxx: the app's state that UriSharedPreferenceUtils writes (update)
 * and that it and the Bluetooth SDK read back as the type string (getType).
 */
public class UriSharedPreferenceProvider extends ContentProvider {
    private SharedPreferences sp;

    @Override
    public boolean onCreate() {
        sp = getContext().getSharedPreferences("URI_SHARED_PREFERENCE", Context.MODE_PRIVATE);
        // no app's messages chosen yet: read back as "", the list YDPushSettingActivity splits
        if (!sp.contains("key_pushmessage")) {
            sp.edit().putString("key_pushmessage", "").commit();
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // the phone-call push is read as a number before anything set it: off until then
        String key = uri.getLastPathSegment();
        return sp.getString(key, "key_pushphone".equals(key) ? "0" : null);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, Object> e : values.valueSet()) {
            editor.putString(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        editor.commit();
        return values.size();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        update(uri, values, null, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
