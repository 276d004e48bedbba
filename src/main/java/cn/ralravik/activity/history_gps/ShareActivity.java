/*
 * Shows a summary of one sport record: distance, total time, average heart rate and a map image.
 * It opens a share dialog straight away. The record arrives as the "sport" intent extra, and the
 * map bitmap is taken from the static Global.bitmap. Each dialog option sends a screenshot of this
 * screen to one fixed external app component through a chooser. Closing the dialog finishes the
 * activity, and onDestroy empties the screenshot folder on external storage.
 */
package cn.ralravik.activity.history_gps;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralravik.baseActivity.BaseActivity;
import cn.ralravik.data.manager.DataManagerFactory;
import cn.ralravik.data.sql.entity.DevMixSport;
import cn.ralravik.data.sql.entity.GpsPoint;
import cn.ralravik.util.Global;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.TimeUtil;
import cn.ralravik.util.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ydzncd.sport.R;

import java.io.File;
import java.util.List;

public class ShareActivity extends BaseActivity {
    private Bitmap mapBitmap;
    private ImageView ivMap;
    private String image = "";
    DevMixSport sport;
    List<GpsPoint> pointList;
    private   ImageView mUsericon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Requires a DevMixSport "sport" extra; the record's fields are read straight away in this
        // method and in initView.
        sport = (DevMixSport) getIntent().getSerializableExtra("sport");
        mapBitmap = Global.bitmap;
        // Clearing the static field after taking the bitmap stops it from holding the image once
        // this screen has it.
        Global.bitmap = null;
        // Loads GPS points for the current user and Bluetooth address. The record's start and end
        // times are divided by 1000, turning milliseconds into seconds for the range query.
        pointList = DataManagerFactory.getInstance().getGpsDataManager().getGpsPoints(SharedPreferenceUtils.getInstance().getUserId()+"",sport.getStartTime()/1000,sport.getEndTime()/1000,SharedPreferenceUtils.getInstance().getBlueAddress());
        initView();
        initData();
        showShareDialog();
    }
    private void initView(){
        mUsericon = (ImageView) findViewById(R.id.usericon);
        ivMap = (ImageView)findViewById(R.id.iv_map);
        ((TextView)findViewById(R.id.tv_distance)).setText(TimeUtil.tranStr1(TimeUtil.tranK3(sport.getDistance())));
        ((TextView)findViewById(R.id.tv_time)).setText(""+sport.getTotalTime());
        ((TextView)findViewById(R.id.tv_hr)).setText(""+sport.getAvgHeart());
        ImageView iv_type = (ImageView)findViewById(R.id.iv_sport_type);
        // Resource id 0 sets no image, so the sport-type icon stays empty.
        iv_type.setImageResource(0);
        ivMap.setImageBitmap(mapBitmap);
    }
    private void initData() {
        String newUri = SharedPreferenceUtils.getInstance().getHeadIcon();
        // An empty stored value means no head icon, so the default view image stays; the stored
        // value must be non-null.
        if (!newUri.equals("")) {
            ImageLoader.getInstance().displayImage(newUri, mUsericon, Utils.imageLoaderOptions());
        }
    }
    /**
     * The screenshot is taken on the first share and its path cached in image, so later shares
     * send the same file. An empty path from ScreenShot.shoot aborts the share.
     */
    private void share(ComponentName c) {
        if (image.equals("")) {
            image = ScreenShot.shoot(this);
        }
        if (image.equals("")) {
            return;
        }
        Uri imageUri = Uri.fromFile(new File(image));
        Intent it = new Intent();
        // setComponent targets one exact app activity, and the intent is still wrapped in a
        // chooser with a fixed title.
        it.setComponent(c);
        it.setAction(Intent.ACTION_SEND);
        it.putExtra(Intent.EXTRA_STREAM, imageUri);
        it.setType("image/*");
        startActivity(Intent.createChooser(it, "分享图片"));
    }

    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(this);
        dialog.show();
        dialog.setMyDialogListener(new ShareDialog.ShareDialogListener() {
            @Override
            public void weixin() {
                // Each callback builds an explicit package and activity component for one external
                // app's share screen and passes it to share.
                ComponentName c = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI");
                share(c);
            }

            @Override
            public void WeixinFriend() {
                ComponentName c = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                share(c);
            }

            @Override
            public void qqFriend() {
                ComponentName c = new ComponentName("com.tencent.mobileqq",
                        "com.tencent.mobileqq.activity.JumpActivity");
                share(c);
            }

            @Override
            public void qqZobe() {
                ComponentName c = new ComponentName("com.qzone",
                        "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                share(c);
            }

            @Override
            public void webo() {
                ComponentName c = new ComponentName("com.sina.weibo",
                        "com.sina.weibo.composerinde.ComposerDispatchActivity");
                share(c);
            }

        });
        // Finishing on dismiss ties the activity's lifetime to the dialog, so closing the dialog
        // leaves the screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ShareActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the screenshot folder that share may have written to. deleteAllFiles removes
        // only the folder's contents, not the folder itself.
        File destDir = new File(Environment.getExternalStorageDirectory()
                + "/CEScreenShot/");
        deleteAllFiles(destDir);
    }

    /**
     * Walks the tree depth-first, deleting the children of each directory before the directory.
     * listFiles returns null for a missing path or a plain file, so the call on a file returns at
     * once. Exceptions thrown by delete are swallowed.
     */
    static void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
    }
}
