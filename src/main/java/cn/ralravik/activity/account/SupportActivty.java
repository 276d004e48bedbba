/*
 * Shows the support screen as a grid of three entries from SupportAdapter; tapping an entry opens
 * the about, troubleshooting or contact screen.
 */
package cn.ralravik.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.ralravik.App;
import cn.ralravik.baseActivity.BaseActivity;

import com.ydzncd.sport.R;

public class SupportActivty extends BaseActivity {
    GridView gv_support;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        initview();
    }

    private void initview() {
        // The title comes from the application instance rather than this activity's resources.
        setTitle(App.getInstance().getString(R.string.CE_TechnologAndSupport));
        gv_support= (GridView) findViewById(R.id.gv_support);
        gv_support.setAdapter(new SupportAdapter(this));
        gv_support.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions must follow the title order in SupportAdapter; any other position does
                // nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(SupportActivty.this, AboutUsActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(SupportActivty.this, TroubleshootingActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(SupportActivty.this, ContactUsActivity.class));
                        break;
                }
            }
        });
    }
}
