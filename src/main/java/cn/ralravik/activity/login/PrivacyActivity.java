/*
 * Shows the privacy policy: loads the URL from the privacy_url string resource into a WebView
 * under the privacy policy title.
 */
package cn.ralravik.activity.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralravik.baseActivity.BaseActivity;

import com.ydzncd.sport.R;

public class PrivacyActivity extends BaseActivity {

    private WebView wb_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setTitle(R.string.CE_AboutPrivacyPolicy);
        initView();
    }

    private void initView() {
        wb_privacy = findViewById(R.id.wb_privacy);
        wb_privacy.loadUrl(getString(R.string.privacy_url));

        wb_privacy.getSettings();

        // Loading the URL and returning true keeps every link the page follows inside this
        // WebView, instead of handing it to another app.
        wb_privacy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
