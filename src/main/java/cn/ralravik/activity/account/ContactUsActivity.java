/*
 * Shows the contact-us screen by inflating activity_contactus and setting its title. It has no
 * other logic.
 */
package cn.ralravik.activity.account;

import android.os.Bundle;

import cn.ralravik.baseActivity.BaseActivity;

import com.ydzncd.sport.R;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        setTitle(R.string.CE_ContactUs);
		
	}
	
}
