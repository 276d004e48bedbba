/*
 * Content provider over the SqlDB database. It takes the table name from whatever follows a fixed
 * prefix in the URI, or, for queries, a whole SQL statement. Insert chooses SQLiteDatabase.insert
 * or replace according to which prefix the URI carries. It then encodes the resulting row id back
 * into a URI for ContentProxy to parse.
 */
package cn.ralravik.data.sql.db_content_provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.ralravik.util.L;

public class SqlContentProvider extends ContentProvider {

    private  SQLiteDatabase database;
    private  SqlDB sqlDB;
    public static final String uil = "content://CoFit/insert";
    public static final String uil_replace = "content://CoFit/replace";

    @Override
    public boolean onCreate() {
        sqlDB = new SqlDB(getContext());
        database = sqlDB.getReadableDatabase();
        L.e("zwk_db","SqlContentProvider onCreate");
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        // the part after the prefix is the raw SQL; the projection is used as its arguments
        String tableName = uri.toString().replace(uil,"");
        return database.rawQuery(tableName,strings);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // The replace prefix does not contain the insert prefix, so only insert URIs match here,
        // and every other URI is treated as a replace URI.
        if (uri.toString().contains(uil)){
            String tableName = uri.toString().replace(uil,"");
            return Uri.parse(uil+database.insert(tableName,null,contentValues));
        }else{
            String tableName = uri.toString().replace(uil_replace,"");
            return Uri.parse(uil_replace+database.replace(tableName,null,contentValues));
        }
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        // Delete and update strip only the insert prefix, so callers must build these URIs with
        // it, as ContentProxy does.
        String tableName = uri.toString().replace(uil,"");
        return database.delete(tableName,s,strings);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        String tableName = uri.toString().replace(uil,"");
        return database.update(tableName,contentValues,s,strings);
    }
}
