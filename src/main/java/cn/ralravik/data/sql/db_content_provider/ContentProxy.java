/*
 * Thin static wrappers that build a content URI by appending a string to one of
 * SqlContentProvider's two prefixes and pass the call to the app-wide ContentResolver. For query,
 * the appended string is not a table name: SqlContentProvider runs it as raw SQL and uses the
 * column array as its bound arguments. Insert and replace get the new row id back by stripping the
 * prefix from the URI the provider returns.
 */
package cn.ralravik.data.sql.db_content_provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.ralravik.App;

public class ContentProxy {

   public static Cursor query(String tableName, String[] column) {
      Uri uri = Uri.parse(SqlContentProvider.uil + tableName);
      return App.getInstance().getContentResolver().query(uri, column, "", new String[]{},"");
   }

   public String getType(Uri uri) {
      return null;
   }

   public static int insert(String tableName, ContentValues value) {
      Uri uri = Uri.parse(SqlContentProvider.uil + tableName);
      String id = App.getInstance().getContentResolver().insert(uri, value).toString().replace(SqlContentProvider.uil, "");
      int newRowId = -1;
      try {
         newRowId = Integer.parseInt(id);
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }
      return newRowId;
   }

   public static int replace(String tableName, ContentValues value) {
      Uri uri = Uri.parse(SqlContentProvider.uil_replace + tableName);
      // The replace prefix is used both to route the call and to strip the result, so the id
      // parses the same way as in insert.
      String id = App.getInstance().getContentResolver().insert(uri, value).toString().replace(SqlContentProvider.uil_replace, "");
      int newRowId = -1;
      try {
         newRowId = Integer.parseInt(id);
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }
      return newRowId;
   }

   public static int delete(String tableName, String where,String[] selectionArgs) {
      Uri uri = Uri.parse(SqlContentProvider.uil + tableName);
      return App.getInstance().getContentResolver().delete(uri, where,selectionArgs);
   }

   public static int update(String tableName, ContentValues values, String where,String[] selectionArgs) {
      Uri uri = Uri.parse(SqlContentProvider.uil + tableName);
      return App.getInstance().getContentResolver().update(uri, values, where,selectionArgs);
   }
}
