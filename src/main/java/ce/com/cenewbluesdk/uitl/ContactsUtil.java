/*
 * Phone-number helpers: pattern checks, masking for display, and resolving a number to a contact
 * display name through the contacts provider. getContactNameByNumber is the entry point for name
 * lookup. It strips +86, tries an exact match on stored phone numbers, then falls back to a
 * PhoneLookup query, and turns any miss into an empty string. Both queries read only the first
 * matching row and close their cursor before returning.
 */
package ce.com.cenewbluesdk.uitl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsUtil {

	/**
	 * 判断拨出的电话是否为固定电话或者手机号
	 */
	public static boolean isPhoneNumberValid(String inputText) {
		// 验证固定电话的正则表达式
		Pattern p1 = Pattern.compile("^\\(?(\\d{3})\\)?[-]?(\\d{3})[-]?(\\d{5})$");
		Matcher m1 = p1.matcher(inputText);

		// 验证手机号的正则表达式
		Pattern p2 = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m2 = p2.matcher(inputText);
		// The first pattern accepts 3-3-5 digits with optional parentheses and dashes. The second
		// accepts 11-digit numbers starting with 13x, 15x except 154, or 180 and 185 to 189, such
		// as 13812345678.
		return m1.matches() || m2.matches();
	}
	/**
	 * 格式化手机号码为保护隐私效果
	 */
	public static String  convertToNotClearNumber(String phoneNumber){
		String numString = "";
		if (TextUtils.isEmpty(phoneNumber)){
			return  numString;
		}
		StringBuilder builder = new StringBuilder(phoneNumber);
		// For example, 13812345678 becomes 138****5678. Input shorter than three characters makes
		// replace throw, while input of three to six characters has everything from index 3
		// replaced.
		builder.replace(3, 7, "****");//把索引3到6的字符替换为****
		numString = builder.toString();
		return numString;
	}
	private static String getContactNameByPhoneNumber1(Context context, String phoneNumber) {
		Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						phoneNumber),
				new String[] { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
						ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.TYPE,
						ContactsContract.PhoneLookup.LABEL }, null, null, null);
		if (cursor == null) {
			return null;
		}
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		} else {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Index 2 is DISPLAY_NAME because of its position in the projection above.
				String name = cursor.getString(2);
				cursor.close();
				return name;
			}
		}
		return null;
	}
	public static  String getContactNameByNumber(Context mContext,String number) {
		if(mContext==null || number==null){
			return "";
		}
		// replace removes every occurrence of "+86", not only a leading one.
		number = number.replace("+86","");
		String name =  getContactNameByPhoneNumber(mContext,number);
		// A blank name counts as a miss, so the lookup-based query is tried.
		if (name == null  || name.trim().equals("")) {
			name =  getContactNameByPhoneNumber1(mContext,number);
		}
		if (name == null ) {
			name = "";
		}

		return name;
	}
	private static String getContactNameByPhoneNumber(Context mContext,String phonenum) {
		String contactName = null;
		ContentResolver resolver = mContext.getContentResolver();
		String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };
		// Compares the stored NUMBER text for equality, so a number saved with different
		// formatting returns no row and leaves it to the fallback.
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,projection, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[] { phonenum }, null);
		if(phoneCursor == null){
			return null;
		}
		if(phoneCursor.getCount() > 0)
		{
			phoneCursor.moveToPosition(0);
			contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
		}
		phoneCursor.close();
		return contactName;
	}

}
