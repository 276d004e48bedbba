/*
 * A debug screen that builds one phone-style notification from the form and pushes it to the band
 * over Bluetooth. Pressing Send maps the checked radio button to a numeric notice type and reads
 * the trimmed sender and content fields. It wraps them in a K6_MessageNoticeStruct stamped with
 * the current time and hands that to K6BlueTools. The type, sender and content are kept in fields,
 * so a blank input or no checked button reuses the value from the previous send.
 */
package cn.ralravik.activity.device;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import ce.com.cenewbluesdk.entity.k6.K6_MessageNoticeStruct;
import cn.ralravik.util.TimeUtil;

import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.L;

import com.ydzncd.sport.R;

public class DebugNoticeMsgActivity extends Activity implements View.OnClickListener {
    private RadioButton mRbCall, mRbMsg, mRbQQ, mRbWechat, mRbMail, mRbFacebook, mRbTwitter;
    private RadioButton rb_whatsapp, rb_instagram,rb_skype,  rb_linked_in, rb_line;
    private EditText mEtSender, mEtContent;

    /**
     * Stays 0 until a button is checked at some send, and is never reset afterwards.
     */
    private int noticeType = 0;
    private String sender = "";
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_notice_msg);
        initView();
    }

    /**
     * Only the Send button gets a listener; the radio buttons and text fields are read when Send
     * is pressed.
     */
    private void initView() {
        mRbCall = (RadioButton) findViewById(R.id.rb_call);
        mRbMsg = (RadioButton) findViewById(R.id.rb_message);
        mRbQQ = (RadioButton) findViewById(R.id.rb_qq);
        mRbWechat = (RadioButton) findViewById(R.id.rb_wechat);
        mRbMail = (RadioButton) findViewById(R.id.rb_mail);
        mRbFacebook = (RadioButton) findViewById(R.id.rb_facebook);
        mRbTwitter = (RadioButton) findViewById(R.id.rb_twitter);
        //whatsapp,instagram,skype,linked_in,line
        rb_whatsapp = (RadioButton) findViewById(R.id.rb_whatsapp);
        rb_instagram = (RadioButton) findViewById(R.id.rb_instagram);
        rb_skype = (RadioButton) findViewById(R.id.rb_skype);
        rb_linked_in = (RadioButton) findViewById(R.id.rb_linked_in);
        rb_line = (RadioButton) findViewById(R.id.rb_line);


        mEtSender = (EditText) findViewById(R.id.sender);
        mEtContent = (EditText) findViewById(R.id.content);

        findViewById(R.id.send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send) {
            // Each check overwrites the previous one, so if more than one button were checked, the
            // latest in this order would win. Example: call and line both checked gives 12.
            if (mRbCall.isChecked()) {
                noticeType = 1;
            }
            if (mRbMsg.isChecked()) {
                noticeType = 2;
            }
            if (mRbQQ.isChecked()) {
                noticeType = 3;
            }
            if (mRbWechat.isChecked()) {
                noticeType = 4;
            }
            if (mRbMail.isChecked()) {
                noticeType = 5;
            }
            if (mRbFacebook.isChecked()) {
                noticeType = 6;
            }
            if (mRbTwitter.isChecked()) {
                noticeType = 7;
            }
            if (rb_whatsapp.isChecked()) {
                noticeType = 8;
            }
            if (rb_instagram.isChecked()) {
                noticeType = 9;
            }
            if (rb_skype.isChecked()) {
                noticeType = 10;
            }
            if (rb_linked_in.isChecked()) {
                noticeType = 11;
            }
            if (rb_line.isChecked()) {
                noticeType = 12;
            }

            // Trimmed blank input leaves the previous sender in place instead of clearing it. On
            // the first send it stays "".
            if (! TextUtils.isEmpty(mEtSender.getText().toString().trim())) {
                sender = mEtSender.getText().toString().trim();
            }
            if (! TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
                content = mEtContent.getText().toString().trim();
            }

            L.e("-- 开始发送通知栏消息到手环... --");
            // The int type is narrowed to a byte; the values 1 to 12 used here fit without loss.
            K6_MessageNoticeStruct notice = new K6_MessageNoticeStruct(TimeUtil.now(), (byte) noticeType);
            notice.setSendContext(sender, (byte) 2, content);
            K6BlueTools.sendMessage_notice(notice);
        }
    }
}
