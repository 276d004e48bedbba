/*
 * Camera screen that previews through CameraSurfaceView, takes photos or records video from its
 * buttons or from a watch command, and shows a thumbnail of the newest image or video. onCreate
 * tells the watch to enter photo mode and raises Global.photo_activity_is_opened; onDestroy
 * reverses both. A Handler created on the main thread runs the one-second recording clock and
 * applies thumbnail results posted by a background MediaStore query. The stored camera file type,
 * 1 for image and anything else for video, chooses both the thumbnail decoder and the picker MIME
 * type.
 */
package cn.ralravik.activity.device;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralravik.baseActivity.BaseBlueActivity;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.util.Global;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;
import cn.ralravik.util.Utils;
import cn.ralravik.view.CameraSurfaceView;

import com.ydzncd.sport.R;

public class CameraActivity extends BaseBlueActivity implements CameraSurfaceView.OnSavePictureListener,
        CameraSurfaceView.VideroStatus {
    private ImageView iv_photo;
    private CameraSurfaceView mSurfaceView;
    private TextView tv_time;
    public static final int DELAY_TIME = 1000;
    public static final int IMG_SELECT = 11;
    /**
     * Target pixel size, from 45 dp, for decoding the thumbnail, so full images are not loaded for
     * a small ImageView.
     */
    private int imgWidth = Utils.dp2px(45);
    private int imgHeight = Utils.dp2px(45);
    /**
     * Stops the tick loop. stopTimer leaves the queued tick in place; when that tick arrives it
     * sees this flag and returns without posting another.
     */
    private boolean toStop;
    private int time = 0;

    public static final int UPDATE_TIME = 111;
    public static final int UPDATE_IMG = 112;
    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, so
     * both branches touch views on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long startTime = System.currentTimeMillis();
            if (msg.what == UPDATE_TIME) {
                if (toStop) return;
                time++;
                tv_time.setText(Utils.getFormatTime(time));
                long endTime = System.currentTimeMillis();
                // The next delay subtracts this tick's own handling time to keep a steady
                // one-second step. Example: if handling took 5 ms, the next tick is posted 995 ms
                // later.
                mHandler.sendEmptyMessageDelayed(UPDATE_TIME, DELAY_TIME - (endTime - startTime));
            } else if (msg.what == UPDATE_IMG) {
                //初始化默认展示图片
                int arg1 = msg.arg1;
                String filePath = (String) msg.obj;

                // An empty path means the query found no media; returning here also leaves the
                // stored file type unchanged.
                if (TextUtils.isEmpty(filePath)) return;
                SharedPreferenceUtils.getInstance().setCameraFileType(arg1);
                if (arg1 == 1) {
                    //图片
                    iv_photo.setImageBitmap(Utils.decodeSampledBitmapFromFile(filePath, imgWidth, imgHeight));
                } else {
                    //视频
                    iv_photo.setImageBitmap(Utils.getVideoThumbnail(filePath, imgWidth, imgHeight, 1));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        mSurfaceView = findViewById(R.id.camera_view);
        iv_photo = findViewById(R.id.iv_photo);
        tv_time = findViewById(R.id.tv_time);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_switch).setOnClickListener(this);
        findViewById(R.id.base_left_imgBtn).setOnClickListener(this);
        findViewById(R.id.btn_video).setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        mSurfaceView.setOnSavePictureListener(this);
        mSurfaceView.setVideroStatus(this);
        Global.photo_activity_is_opened = true;
        // Tells the watch the phone camera is open, so it can send capture commands that arrive in
        // OnDataReceived.
        K6BlueTools.sendPhotoSwitch(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mSurfaceView.onResume();
        // Refreshes the thumbnail on every resume, so media captured elsewhere appears when the
        // user returns.
        readDefaultFile();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSurfaceView.onPause();
    }

    @Override
    public void onSingleClick(View v) {
        super.onSingleClick(v);
        switch (v.getId()) {
            case R.id.btn_photo:
                //拍照
                mSurfaceView.takePicture();
                break;
            case R.id.btn_video:
                //视频录制
                mSurfaceView.clickVideo();
                break;
            case R.id.btn_switch:
                //转换前置或者后置
                mSurfaceView.changCameraFacing();
                break;
            case R.id.base_left_imgBtn:
                finish();
                break;
            case R.id.iv_photo:
                Intent intent = new Intent(Intent.ACTION_PICK);
                // The picker shows images only if the last shown item was a photo, and videos
                // otherwise.
                if (SharedPreferenceUtils.getInstance().getCameraFileType() == 1) {
                    intent.setType("image/*");
                } else {
                    intent.setType("video/*");
                }
                startActivityForResult(intent, IMG_SELECT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is only logged; the chosen item is not shown.
        L.d("rd96", "CameraActivity:" + requestCode + ";" + resultCode + ";" + data);

    }

    @Override
    public void onSuccess(String filePath, int fileType) {
        L.d("rd96", "保存的图片路径：：" + filePath);
        SharedPreferenceUtils.getInstance().setCameraFileType(fileType);
        if (fileType == 1) {
            //图片
            iv_photo.setImageBitmap(Utils.decodeSampledBitmapFromFile(filePath, imgWidth, imgHeight));
        } else {
            //视频
            iv_photo.setImageBitmap(Utils.getVideoThumbnail(filePath, imgWidth, imgHeight, 1));
        }
    }

    @Override
    public void updateRecord(boolean isRecording) {
        L.d("rd96", "isRecording:::" + isRecording);
        if (isRecording) {
            tv_time.setVisibility(View.VISIBLE);
            startTimer();
        } else {
            tv_time.setText(R.string.time_zero);
            tv_time.setVisibility(View.GONE);
            stopTimer();
        }
    }

    private void startTimer() {
        toStop = false;
        time = 0;
        // Removes any tick still queued from an earlier recording, so a quick restart cannot run
        // two loops at once.
        mHandler.removeMessages(UPDATE_TIME);
        mHandler.sendEmptyMessageDelayed(UPDATE_TIME, DELAY_TIME);
    }

    private void stopTimer() {
        toStop = true;
        time = 0;
    }

    public void readDefaultFile() {
        // Queries run off the main thread; only the resulting path and type cross back, through
        // mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = getContentResolver();
                String[] projection = {MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DATA};

                String imgFilePath = "";
                long imgDate = 0;
                String videoFilePath = "";
                long videoDate = 0;
                String where = "mime_type=? or mime_type=?";
                String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
                // Sorting newest-first with "limit 1" appended to the sort clause returns at most
                // one row per query.
                String orderBY = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc limit 1";
                Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, orderBY);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        imgFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        imgDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                    }
                    cursor.close();
                }
                // Videos are queried with no MIME filter, unlike images, which are limited to JPEG
                // and PNG.
                cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBY);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        videoFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        videoDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                    }
                }
                //比较时间,找到最后一个，显示到缩略图
                Message msg = new Message();
                msg.what = UPDATE_IMG;
                // The newer item wins; a tie or no image picks the video. Example: imgDate 200 and
                // videoDate 150 show the image. If both queries return nothing, the video path
                // stays empty and the handler ignores the message.
                if (imgDate > videoDate) {
                    //展示图片
                    msg.obj = imgFilePath;
                    msg.arg1 = 1;
                } else {
                    //展示视频
                    msg.obj = videoFilePath;
                    msg.arg1 = 2;
                }
                mHandler.sendMessage(msg);
                if (cursor != null) {
                    cursor.close();
                }
            }
        }).start();
    }

    @Override
    public void OnDataReceived(Message msg) {
        L.e("PHOTO_CA", "有指令来了");
        // Watch commands are told apart by the hashCode of their name string; this one triggers
        // the same capture as the photo button.
        if (msg.what == "RCVD_TAKE_PHOTOS_k6".hashCode()) {
            L.e("photo:", "拍照啦！！");
            //拍照
            mSurfaceView.takePicture();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Switches the watch's photo mode off and clears the global flag set in onCreate.
        K6BlueTools.sendPhotoSwitch(false);
        Global.photo_activity_is_opened = false;
    }
}
