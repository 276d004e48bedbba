/*
 * Debug screen that moves a CirclePointView's progress animation forward by ten on each press of
 * the start button. The click posts a message that carries curPos + 10 to a Handler, which
 * animates the view toward that value and saves it back into curPos, so presses add up to 10, 20,
 * 30 and so on with no cap in this code.
 */
package cn.ralravik.debug;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.ralravik.baseActivity.BaseActivity;

import com.ydzncd.sport.R;

public class TestUpdateAnim extends BaseActivity {
    ImageView iv_cir, iv_center;
    Button start;
    private static final String CIRCLE_PROGRESS = "CIRCLE_PROGRESS";
    CirclePointView circlePointView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);

        start = (Button)findViewById(R.id.btn_startdown);
        iv_cir = (ImageView)findViewById(R.id.iv_progress);
        iv_center = (ImageView)findViewById(R.id.iv_center);

        circlePointView = (CirclePointView)findViewById(R.id.circleView);
        // Built on the UI thread with no explicit looper, so the callback runs on the main looper,
        // where touching the view is allowed.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what == CIRCLE_PROGRESS.hashCode()) {
                    circlePointView.smoothFlow(msg.arg1);
                    curPos = msg.arg1;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });


        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = CIRCLE_PROGRESS.hashCode();
                // curPos changes only once the message is handled, so two presses before the first
                // is handled would both send the same target.
                msg.arg1 = curPos + 10;
                handler.sendMessage(msg);
            }
        });


    }
    /**
     * An instance field, so it already holds 0 when onCreate runs, even though it is declared
     * after the method.
     */
    int curPos = 0;
}
