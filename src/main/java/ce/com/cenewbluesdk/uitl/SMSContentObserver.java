/*
 * Watches the SMS inbox and, on each change, counts inbox rows with type 1 and status -1, then
 * compares that count with the one stored on the K6 proxy. When the count grows and the proxy is
 * not connected with a non-empty address, it reads the newest message, builds a message notice
 * from it, puts the notice on the proxy and asks the proxy to reconnect. The count is written back
 * to the proxy on every change, so only a rise since the last change leads on to a notice.
 */
package ce.com.cenewbluesdk.uitl;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;
import ce.com.cenewbluesdk.proxy.BleFactory;
import cn.ralravik.util.TimeUtil;

public class SMSContentObserver extends ContentObserver {

    private Context mContext;
    private Cursor cursor = null;

    private int preID = -1;


    public SMSContentObserver(Handler handler, Context mContext) {
        super(handler);
        this.mContext = mContext;
    }

    /**
     * Returns {date, address, body} of the first inbox row in "date desc" order, so the newest
     * message; all three stay null when the query gives no cursor or no rows.
     */
    public String[] getNewSms() {
        String[] sms = new String[3];
        Cursor csr = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null,
                "date desc");
        if (csr == null) {
            return sms;
        }
        try {
            if(csr.moveToFirst()){
                sms[1] = csr.getString(csr.getColumnIndex("address"));//手机号码
                sms[0] = csr.getString(csr.getColumnIndex("date"));//日期
                sms[2] = csr.getString(csr.getColumnIndex("body"));//短信内容
            }
        } finally {
            csr.close();
        }
        return sms;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try {
            Lg.e("liu", "监听短信数据库改变的广播");
            // The single column is count(*), so curId below holds a row count, not a message id.
            cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"count(*)"}, "type=? and status=?",
                    new String[]{"1", "-1"}, "date desc");


            if (cursor == null) {
                Lg.e("liu", "监听短信 cursor is  null");
                return;
            } else {
                Lg.e("liu", "onChange: cusor = " + cursor);
            }
            cursor.moveToFirst();
            // Guards against an empty result, where moveToFirst leaves the cursor off the first
            // row.
            if (!cursor.isFirst()) {
                return;
            }
                int curId = cursor.isNull(0) ? -1 : cursor.getInt(0);
                int precurId = BleFactory.getInstance().getK6Proxy().getSmsRevNum();
                // Stored before the comparison, so the next change compares against this count
                // even when this one returns early.
                BleFactory.getInstance().getK6Proxy().setSmsRevNum(curId);
                if (curId > precurId) {
                    //蓝牙已经连接不需要重启服务使其重新连接了
                    if (BleFactory.getInstance().getK6Proxy().isConnectOK() &&
                            !BleFactory.getInstance().getK6Proxy().getBlueAddress().equals("")) {
                        Lg.e("liu", "监听短信 蓝牙连接了 准备发送短信");
                        return;
                    } else {
                        Lg.e("liu", "监听短信 蓝牙没有连接  不发送");
                    }
                    String[] sms = getNewSms();

                    String name= "";
                    // name is empty here, so it always takes the sender address from sms[1].
                    if(name == null || name.trim().equals("")){
                        name = sms[1];
                    }
                    if (name == null || sms[2] == null) {
                        Log.e("liu",
                                "name== null 了 或者是 内人等于空了。name=" + name + "    data=" + sms[2]);
                        return;
                    }
                    K6_MessageNoticeStruct newMsgInfo = new K6_MessageNoticeStruct(TimeUtil.now(),
                            (byte) 2);
                    newMsgInfo.setSendContext(name, (byte) 2, sms[2]);
                    BleFactory.getInstance().getK6Proxy().newMsgNtf = newMsgInfo;
                    // The notice is set on the proxy before the reconnect call, which reads it
                    // from newMsgNtf.
                    BleFactory.getInstance().getK6Proxy().reConnectWithNtf();
                }


        } catch (Exception e) {
            e.printStackTrace();
            Lg.e("liu", "监听短信 保存了" + e.toString());

        } finally {
            //关闭游标
            if (cursor != null)
                cursor.close();

        }
    }


}
