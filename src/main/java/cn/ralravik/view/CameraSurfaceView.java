/*
 * Shows a live camera preview on this surface and uses it both to take JPEG photos and to record
 * video through the legacy Camera API. The surface callbacks drive the lifecycle: creation and
 * every change restart the preview, destruction releases the camera, and onPause/onResume let the
 * host do the same. Photos go through takePicture, the picture callback and saveImg. Recording is
 * toggled by clickVideo, which prepares a MediaRecorder that borrows the unlocked camera. Both
 * paths end in notifyFileSave, and the camera field they all share is opened lazily by getCamera.
 */
package cn.ralravik.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import cn.ralravik.util.FileUtil;
import cn.ralravik.util.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

//拍照的surfaceview
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Opened lazily by getCamera and set back to null by releaseCamera, so null means no camera is
     * held.
     */
    private Camera camera;//1.0版本底层
    /**
     * Camera id passed to Camera.open; changCameraFacing flips it between back and front, and
     * getPreviewDegree uses it to read the sensor orientation.
     */
    private int mCameraFace = Camera.CameraInfo.CAMERA_FACING_BACK;//前后置摄像句柄
    /**
     * Read once in init; switching faces is allowed only when this is greater than 1.
     */
    private int cameraCount;//相机数量
    private OnSavePictureListener mOnSavePictureListener;
    /**
     * Output file of the current recording, kept from prepareVideoRecorder so clickVideo can
     * report it once recording stops.
     */
    private File outPutFile;

    //保存当前拍摄的图片
    private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {
            // The JPEG is written before the preview restarts; the camera stops its preview after
            // a capture, so without startPreview the view would stay frozen.
            saveImg(bytes);
            camera.startPreview();
        }
    };
    private MediaRecorder mMediaRecorder;
    /**
     * True only between a successful MediaRecorder.start and the next release; while set,
     * takePicture and face switching are refused.
     */
    private boolean isRecording = false;
    private Context mContext;


    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so init runs once per view and opens the camera right
     * away, before any surface exists.
     */
    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        cameraCount = Camera.getNumberOfCameras();
        // The camera is opened here, but the preview starts only once the surface is created.
        getCamera();
        getHolder().setKeepScreenOn(true);
        // Registers this view for the surface callbacks, which start and release the preview.
        getHolder().addCallback(this);
    }

    private void getCamera() {
        // Opens the camera for mCameraFace only if none is held, so repeated calls from the
        // preview and recording paths reuse one instance.
        if (camera == null) camera = Camera.open(mCameraFace);
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release, and the field is nulled so a later getCamera
            // reopens the camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 继续预览
     */
    public void onResume() {
        // Reopens the camera if onPause released it, then reapplies the parameters and restarts
        // the preview on the current holder.
        startPreview(getHolder());
    }

    /**
     * 暂停预览或者暂停录像
     */
    public void onPause() {
        // The recorder goes first because it holds the unlocked camera; its release relocks the
        // camera before releaseCamera frees it.
        releaseMediaRecorder();
        releaseCamera();
    }

    public void takePicture() {
        // Capture is refused while recording, because the MediaRecorder is using the camera then.
        if (isRecording) {
            L.d("rd96", "正在录像，不能拍照！！");
            return;
        }
        if (null != camera) {
            try {
                // Only the JPEG callback is given; the shutter and raw callbacks are null. A
                // RuntimeException from the capture is caught and logged, so the caller is not
                // interrupted.
                camera.takePicture(null, null, mPictureCallback);
            } catch (RuntimeException e) {
                Log.d("rd96", "takePicture failed: " + e.getMessage());
            }
        } else {
            Log.d("rd96", "takePicture  no camera!!!");
        }
    }

    //保存图片
    private void saveImg(byte[] bytes) {
        // Type 1 asks FileUtil for a picture file, and the same 1 is later passed to the listener.
        File pictureFile = FileUtil.getOutputMediaFile(mContext, 1);
        if (pictureFile == null) {
            L.e("rd96", "拍照文件生成失败！！！");
            return;
        }
        try {
            // The stream is closed in finally, so a failed write still frees it; both failure
            // paths log and return without notifying.
            FileOutputStream fos = new FileOutputStream(pictureFile);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            Log.d("ContentValues", "File not found: " + e.getMessage());
            return;
        } catch (IOException e) {
            Log.d("ContentValues", "Error accessing file: " + e.getMessage());
            return;
        }
        // This runs only when the write above succeeded, so the listener and media scan are told
        // about a complete file.
        notifyFileSave(pictureFile, 1);
    }

    //可以切换前后置摄像头
    public void changCameraFacing() {
        if (isRecording) {
            L.d("rd96", "正在录像，不能切换摄像头！！");
            return;
        }
        // With one camera there is nothing to switch to, so the face stays unchanged.
        if (cameraCount > 1) {
            // Toggle: back becomes front, and any other value becomes back.
            mCameraFace = mCameraFace == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            // The old camera must be released first, so that getCamera inside startPreview2 opens
            // the new face.
            releaseCamera();
            startPreview2(getHolder());
        } else {
            L.d("rd96", "手机不支持前置摄像头");
        }
    }


    /**
     * 初始化相机的参数
     */
    private void initCameraParam() {
        // Opens the camera if needed, so the parameters are read from the current face.
        getCamera();
        Camera.Parameters mParameters = camera.getParameters();
        mParameters.setRotation(270);//适配手机,写死，固定预览图的方向
        //设置camera对照片的存储格式,可以设为JPEG和RAW格式，JPEG格式是经过压缩的，而RAW格式拍的照保存到SD卡后是原始图像数据(没有经过任何压缩和处理)，会占用SD大量存储空间
        mParameters.setPictureFormat(ImageFormat.JPEG);
        List<Camera.Size> sizeList = mParameters.getSupportedPictureSizes();
        // Takes the middle entry of the supported list: with 9 sizes that is index 4, with 10
        // sizes index 5.
        Camera.Size lastSize = sizeList.get(sizeList.size() / 2);
        Log.d("rd96", "dddd    size width::" + lastSize.width + "  height::" + lastSize.height);
        mParameters.setPictureSize(lastSize.width, lastSize.height);
        // Parameters take effect only once written back here; startPreview calls this before
        // starting the preview.
        camera.setParameters(mParameters);
    }

    /**
     * Applies the same rotation, JPEG format and middle picture size as initCameraParam;
     * startPreview2 calls it after a face switch.
     */
    private void initCameraParam2() {
        getCamera();
        Camera.Parameters mParameters2 = camera.getParameters();
        mParameters2.setRotation(270);//适配手机,写死，固定预览图的方向
        //设置camera对照片的存储格式,可以设为JPEG和RAW格式，JPEG格式是经过压缩的，而RAW格式拍的照保存到SD卡后是原始图像数据(没有经过任何压缩和处理)，会占用SD大量存储空间
        mParameters2.setPictureFormat(ImageFormat.JPEG);
        List<Camera.Size> sizeList2 = mParameters2.getSupportedPictureSizes();
        Camera.Size lastSize2 = sizeList2.get(sizeList2.size()/2);
        Log.d("rd96", "dddd    size width::" + lastSize2.width + "  height::" + lastSize2.height);
        mParameters2.setPictureSize(lastSize2.width, lastSize2.height);
        camera.setParameters(mParameters2);
    }

    /**
     * 开启预览
     */
    private void startPreview(SurfaceHolder holder) {
        getCamera();
        try {
            int degree = getPreviewDegree();
            initCameraParam();
            // If setPreviewDisplay throws IOException, the orientation is not applied and the
            // preview does not start; the trace is only printed.
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(degree);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as startPreview but using initCameraParam2; changCameraFacing calls it after
     * switching faces.
     */
    private void startPreview2(SurfaceHolder holder) {
        getCamera();
        try {
            int degree = getPreviewDegree();
            initCameraParam2();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(degree);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取prview显示旋转角度
     */
    private int getPreviewDegree() {
        // Current screen rotation as a Surface.ROTATION_* constant, which the switch turns into
        // degrees.
        int rotation = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        Log.d("rd96", "rotation:::" + rotation);
        int degree = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
            default:
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Mounting angle of the selected face's sensor, read without opening the camera.
        Camera.getCameraInfo(mCameraFace, info);
        int result;
        if (mCameraFace == Camera.CameraInfo.CAMERA_FACING_BACK) {
            // Back camera: subtract the screen rotation from the sensor angle. A sensor at 90 with
            // the screen at 0 gives (90-0+360)%360 = 90; with the screen at 90 it gives 0.
            result = (info.orientation - degree + 360) % 360;
        } else {
            // Front camera: the sum is negated to compensate for the mirrored preview. A sensor at
            // 270 with the screen at 0 gives (360-270)%360 = 90; with the screen at 90,
            // (270+90)%360 = 0, so the result is 360%360 = 0.
            result = (360 - (info.orientation + degree) % 360) % 360;
        }
        Log.d("rd96", "getPreviewDegree:::" + result);
        return result;
    }


    /**
     * Common end of both capture paths, with type 1 for photos and 2 for video. The listener gets
     * the path first, then a media-scanner broadcast carrying the file URI asks the system to
     * index the file.
     */
    private void notifyFileSave(File file, int type) {
        if (mOnSavePictureListener != null) {
            mOnSavePictureListener.onSuccess(file.getPath(), type);
        }
        mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("rd96", "surfaceCreated");
        // The preview needs a surface to draw on, so it starts here and not in init.
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("rd96", "surfaceChanged");
        if (getHolder().getSurface() == null) {
            // preview surface does not exist
            return;
        }
        try {
            // Stops any running preview so the restart picks up the new surface size or format;
            // errors from stopping are ignored.
            camera.stopPreview();
        } catch (Exception e) {
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("rd96", "surfaceDestroyed");
        // The camera is released together with the surface; onResume or a new surfaceCreated
        // reopens it.
        releaseCamera();
    }

    public void setOnSavePictureListener(OnSavePictureListener onSavePictureListener) {
        this.mOnSavePictureListener = onSavePictureListener;
    }

    /**
     * type is 1 for a photo and 2 for a video, as passed by notifyFileSave.
     */
    public interface OnSavePictureListener {
        /**
         * @param path 图片保存成功回调
         */
        void onSuccess(String path, int type);
    }

    ////////////////////////////////////录像的处理内容/////////////////////////////////////////////////
    private boolean prepareVideoRecorder() {
        // Returns true only when prepare succeeds; on each failure the recorder is released and
        // false is returned. The setters run in the order MediaRecorder requires: camera and
        // sources, then profile, output file, preview surface, and prepare.
        getCamera();
        mMediaRecorder = new MediaRecorder();
        // Fixed 90-degree hint stored in the output; it does not follow the face or
        // getPreviewDegree.
        mMediaRecorder.setOrientationHint(90); //摄像头方向
        // Step 1: Unlock and set camera to MediaRecorder
        camera.unlock();
        mMediaRecorder.setCamera(camera);
        // Step 2: Set sources
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // Step 3: Set a CamcorderProfile
        mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
        // Step 4: Set output file
        outPutFile = FileUtil.getOutputMediaFile(mContext, 2);
        // If no output file can be made, releaseMediaRecorder also relocks the camera unlocked
        // above.
        if (outPutFile == null) {
            L.e("rd96", "录像文件生成失败！！！");
            releaseMediaRecorder();
            return false;
        }
        mMediaRecorder.setOutputFile(outPutFile.toString());
        // Step 4: Set the preview output
        mMediaRecorder.setPreviewDisplay(getHolder().getSurface());
        // Step 5: Prepare configured MediaRecorder
        try {
            mMediaRecorder.prepare();
        } catch (IllegalStateException e) {
            Log.d("ContentValues", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        } catch (IOException e) {
            Log.d("ContentValues", "IOException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    private void releaseMediaRecorder() {
        // Resets and releases the recorder, hands the camera back with lock, and clears the
        // recording flag through setRecording. With no recorder it does nothing, so a second call
        // is harmless.
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();   // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            camera.lock();           // lock camera for later use
            setRecording(false);  //更新录制的状态
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    //录制状态更新
    private void setRecording(boolean recording) {
        isRecording = recording;
        // Each state change is pushed to the status listener, so the UI can show start and stop.
        if (mVideroStatus != null) mVideroStatus.updateRecord(isRecording);
    }

    public boolean clickVideo() {
        // Toggles recording and returns the new state: true after a successful start, false after
        // a stop or a failed start.
        if (isRecording) {
            // stop recording and release camera
            try {
                // If stop throws, the recorder is released and false is returned without
                // notifying, so no file is reported.
                mMediaRecorder.stop();  // stop the recording
            } catch (RuntimeException e) {
                Log.d("ContentValues", "RuntimeException stopping MediaRecorder: " + e.getMessage());
                releaseMediaRecorder();
                return isRecording;
            }
            releaseMediaRecorder(); // release the MediaRecorder
            camera.lock();         // take camera access back from MediaRecorder
            setRecording(false);  //更新录制的状态

            // Reports the finished video as type 2, using the file chosen in prepareVideoRecorder.
            notifyFileSave(outPutFile, 2);

        } else {
            // initialize video camera
            if (prepareVideoRecorder()) {
                // Camera is available and unlocked, MediaRecorder is prepared,
                // now you can start recording
                mMediaRecorder.start();

                // inform the user that recording has started
                setRecording(true);  //更新录制的状态
            } else {
                // prepare didn't work, release the camera
                releaseMediaRecorder();
            }
        }

        return isRecording;
    }


    /**
     * Optional listener that setRecording tells about each recording state change.
     */
    private VideroStatus mVideroStatus;

    public void setVideroStatus(VideroStatus mVideroStatus) {
        this.mVideroStatus = mVideroStatus;
    }


    public interface VideroStatus {
        void updateRecord(boolean isRec);
    }

}
