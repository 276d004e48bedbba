/*
 * Shows a bottom panel that lets the user take a photo or pick one from the gallery, then hands an
 * image file to the host activity. show() adds the fragment over the activity's decor view under a
 * named back-stack entry, and onClick starts the camera or the picker. onActivityResult then takes
 * one of two paths: it either sends the image through the system crop activity and rounds the
 * result into a circular PNG, or it downsamples and recompresses it to a JPEG on GetImgAsyncTask.
 * Both paths end in callbackActivity, which notifies the host and closes the fragment. cameraImg
 * and cropImg are kept in the saved-instance bundle so the paths are still known if the fragment
 * is recreated while another app is in front.
 */
package cn.ralravik.activity.account;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralravik.util.StorageUtils;

import com.ydzncd.sport.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class GetImageFragment extends Fragment implements View.OnClickListener {


    /**
     * show() and close() both use this name, so the inclusive pop removes this fragment's entry
     * and any entries added above it.
     */
    private static final String BACK_STACK_NAME = "GetImgFragment";

    private ProgressBar mProgressBar;
    private GetImgAsyncTask mGetImgAsyncTask;

    /**
     * The three request codes are how onActivityResult tells the camera, gallery and crop results
     * apart.
     */
    private static final int CODE_CAMERA = 11;

    private static final int CODE_SELECT = 12;

    private static final int CODE_CROP = 13;


    /**
     * Set from the arguments in onCreateView; when true, the image goes to the crop activity
     * instead of GetImgAsyncTask.
     */
    private boolean needCrop = false;
    /**
     * The empty file the crop activity writes into; roundImg later overwrites it with the circular
     * PNG.
     */
    private File cropImg;

    /**
     * The empty file the camera app writes the photo into; onActivityResult rebuilds the URI from
     * it.
     */
    private File cameraImg;
    /**
     * The inner panel that slides in and out, kept separately from the onCreateView parameter of
     * the same name.
     */
    private View container;
    private int TAKE_PHOTO_REQUEST_CODE = 1111;

    /**
     * Adds the fragment with slide animations for entering, exiting and both back-stack
     * directions; the argument keys must match the ones read in onCreateView.
     */
    public static void show(Activity activity, boolean crop, int color) {
        // Gives the decor view a resource id so the transaction below can use it as the fragment's
        // container.
        activity.getWindow().getDecorView().setId(R.id.decor_view);
        Bundle bundle = new Bundle();
        bundle.putBoolean("needCrop", crop);
        bundle.putInt("cancleTextColor", color);
        Fragment fragment = Fragment.instantiate(activity, GetImageFragment.class.getName(), bundle);
        activity.getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.from_the_bottom_up, R.animator.from_top_to_bottom,
                        R.animator.from_the_bottom_up, R.animator.from_top_to_bottom)
                .add(R.id.decor_view, fragment)
                .addToBackStack(BACK_STACK_NAME)
                .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the file paths needed by onActivityResult after recreation.
        if (savedInstanceState != null) {
            cameraImg = (File) savedInstanceState.getSerializable("cameraImg");
            cropImg = (File) savedInstanceState.getSerializable("cropImg");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraImg", cameraImg);
        outState.putSerializable("cropImg", cropImg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //不要 this.container！！
        View view = inflater.inflate(R.layout.fragment_get_img, container, false);
        view.findViewById(R.id.camera_img).setOnClickListener(this);
        view.findViewById(R.id.select_img).setOnClickListener(this);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        view.findViewById(R.id.root_view).setOnClickListener(this);

        this.container = view.findViewById(R.id.container);
        // Arguments are absent only when the fragment is created other than through show(); then
        // needCrop stays false and the cancel text keeps its layout color.
        if (getArguments() != null) {
            needCrop = getArguments().getBoolean("needCrop");
            cancel.setTextColor(getArguments().getInt("cancleTextColor"));
        }
        // Slides the panel up from 200 px below its place over 500 ms.
        ObjectAnimator.ofFloat(this.container, "translationY", 200, 0)
                .setDuration(500).start();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Slides the panel down by its own height as the view goes away.
        ObjectAnimator.ofFloat(container, "translationY", 0, container.getHeight())
                .setDuration(500).start();
        if (mGetImgAsyncTask != null) {
            // Cancelling makes the task stop at its next chunk check, and onCancelled runs instead
            // of onPostExecute, so the host gets no callback.
            mGetImgAsyncTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_img) {
            if (!isCameraAvailable()) {
                Log.e("qob", "isCameraAvailable " + isCameraAvailable());
                Toast.makeText(getActivity(), R.string.CELINK_CAMERA, Toast.LENGTH_SHORT).show();
            } else//如果拍照可用，就开启相机
            {
                try {
                    // The camera needs an existing target file; a timestamp name in the external
                    // storage root keeps each shot separate.
                    cameraImg = new File(Environment.getExternalStorageDirectory(),
                            "temp" + System.currentTimeMillis() + ".jpg");
                    if (cameraImg.exists()) cameraImg.delete();
                    cameraImg.createNewFile();
                    if (Build.VERSION.SDK_INT >= 24) {
                        doTakePhotoIn7();
                    } else {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        Uri uri = Uri.fromFile(cameraImg);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, CODE_CAMERA);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.CELINK_CAMERA, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == R.id.select_img) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, CODE_SELECT);
        } else if (v.getId() == R.id.root_view) {
            close();
        } else if (v.getId() == R.id.cancel) {
            close();
        }
    }

    private void doTakePhotoIn7() {
        //7.0拍照路径的获取需要使用provider文件提供者
        Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.ydzncd.sport.ydFileProvider", cameraImg);
        Log.e("doTakePhotoIn7", "contentUri: " + contentUri + " cameraImg " + cameraImg.getAbsolutePath());
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera app write through the content URI.
        takePicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(takePicture, CODE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("qob", "onActivityResult: " + requestCode + " ; " + resultCode + " ; " + data + " " + Activity.RESULT_OK);
        // A cancelled or failed result is ignored and the panel stays open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CODE_CAMERA:
            case CODE_SELECT:
                Uri imgUri = null;
                if (requestCode == CODE_CAMERA) {// 拍照
                    if (Build.VERSION.SDK_INT >= 24) {
                        // The camera result is located through cameraImg, not through data.
                        imgUri = FileProvider.getUriForFile(getActivity(), "com.ydzncd.sport.ydFileProvider", cameraImg);
                    } else {
                        imgUri = Uri.fromFile(cameraImg);
                    }

                } else if (requestCode == CODE_SELECT && data != null) {//图库
                    // The picked URI is resolved to a file path so that on API 24+ it can be
                    // re-exposed through the FileProvider.
                    File imgUriFile = new File(GetImagePath.getPath(getActivity(), data.getData()));
                    Log.e("qob", "imgUri  imgUriFile " + imgUriFile.getAbsolutePath());
                    if (Build.VERSION.SDK_INT >= 24) {
                        imgUri = FileProvider.getUriForFile(getActivity(), "com.ydzncd.sport.ydFileProvider", imgUriFile);
                    } else {
                        imgUri = data.getData();
                    }

                }
                // A crop failure is only logged, and the panel stays open.
                if (needCrop) {
                    try {
                        cropImgUri(imgUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("qob", "捕获 cropImgUri 异常");

                    }
                } else {
                    mGetImgAsyncTask = new GetImgAsyncTask();
                    mGetImgAsyncTask.execute(imgUri);
                }

                break;
            case CODE_CROP://裁剪
                // roundImg returns null when cropImg cannot be decoded, and callbackActivity then
                // does nothing.
                callbackActivity(roundImg(cropImg));
                break;
        }
    }

    /**
     * A null file means nothing is reported and the panel stays open for another try. The host is
     * also cast to OnIconChangedListener, so any host implementing GetImgInterface must implement
     * both; IconChanged is called before onGetImg.
     */
    private void callbackActivity(File img) {
        if (getActivity() instanceof GetImgInterface) {
            if (img != null) {
                ((OnIconChangedListener) getActivity()).IconChanged();
                ((GetImgInterface) getActivity()).onGetImg(img);
                close();
            }
        }
    }


    private void cropImgUri(Uri imgUri) {
        Log.e("qob", "cropImgUri " + imgUri);
        cropImg = new File(Environment.getExternalStorageDirectory(),
                "temp" + System.currentTimeMillis() + ".jpg");
        if (cropImg.exists()) cropImg.delete();
        try {
            // A failure to create the file is only printed, and the crop is launched anyway.
            cropImg.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Asks for a square 1:1 crop scaled to 200×200 and written as JPEG into cropImg through
        // EXTRA_OUTPUT, not returned in the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(imgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//尺寸比例 x
        intent.putExtra("aspectY", 1);//尺寸比例 y
        intent.putExtra("outputX", 200);//截图大小 x
        intent.putExtra("outputY", 200);//截图大小 y
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);//是否需要返回 
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropImg));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CODE_CROP);
    }

    /**
     * Runs with the progress bar shown. It reads the whole picked or captured image into memory,
     * downsamples it so its longer side is near 800 px, and writes a JPEG of at most 50 KB to a
     * random cache file.
     */
    private class GetImgAsyncTask extends AsyncTask<Uri, Integer, File> {
        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected File doInBackground(Uri... uris) {
            InputStream in = null;
            try {
                Uri uri = uris[0];
                if (!Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())) {
                    // Returns null when external storage is not mounted, so the host is not
                    // called.
                    return null;
                }
                File imgFile = newFile();
                if (!imgFile.getParentFile().exists()) {
                    if (!imgFile.getParentFile().mkdirs()) {
                        return null;
                    }
                }
                in = getActivity().getContentResolver().openInputStream(uri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Cancellation is checked after each 1 KB read, so a large image can stop part
                    // way.
                    if (isCancelled()) {
                        System.out.println("已取消：" + baos.toByteArray().length);
                        return null;
                    }
                    baos.write(buffer, 0, len);
                }
                byte[] bts = baos.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The first decode only fills outWidth and outHeight and allocates no pixels.
                BitmapFactory.decodeByteArray(bts, 0, bts.length, options);
                int height_w = options.outHeight;
                int width_w = options.outWidth;
                // Example: 3000×4000 gives max(3, 5) = 5; the decoder rounds that down to a power
                // of two, 4, giving 750×1000. Images under 800 px give 0, which the decoder treats
                // as 1.
                int scale = Math.max(height_w / 800, width_w / 800);
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length, options);
                System.out.println(height_w + ";" + width_w);
                System.out.println(bitmap.getHeight() + ";" + bitmap.getWidth());
                return bitmap2File(bitmap, imgFile, Bitmap.CompressFormat.JPEG);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(File img) {
            mProgressBar.setVisibility(View.GONE);
            // Called on the main thread; a null img from any failure leaves the panel open.
            callbackActivity(img);
        }

        @Override
        protected void onCancelled(File img) {
            super.onCancelled(img);
            System.out.println("中断~~");
        }
    }


    private File newFile() {
        // The name is 16 random capital letters in the "img" cache directory.
        return new File(StorageUtils.getCacheDir("img"), getRandom16() + ".jpg");
    }


    private void close() {
        // Popping the entry destroys the view, which runs the exit animation and cancels any
        // running task.
        getFragmentManager().popBackStack(BACK_STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    private String getRandom16() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Each character is drawn from 'A' to 'Z' inclusive.
            int r = randomRange('A', 'Z');
            sb.append((char) r);
        }
        return sb.toString();
    }

    /**
     * 生成[min,max]之间的随机数，包括min和max。
     *
     * @param min
     * @param max
     * @return [min,max]
     */
    public static int randomRange(int min, int max) {
        // nextInt(n) gives 0 to n-1, so adding min gives min to max; for 'A' and 'Z' that is
        // nextInt(26) + 65, which is 65 to 90.
        return new Random().nextInt(max + 1 - min) + min;
    }

    /**
     * 图片转成圆形
     */
    private File roundImg(File file) {
        Bitmap source = BitmapFactory.decodeFile(file.toString());
        if (source == null) {
            return null;
        }
        int len = source.getWidth();
        int wid = source.getHeight();

        Bitmap icon = Bitmap.createBitmap(len, wid, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int color = 0xff434343;
        paint.setColor(color);
        canvas.drawARGB(0, 0, 0, 0);
        // The radius is the mean of half the width and half the height; for the 200×200 crop it is
        // 100, so the circle touches all four edges.
        canvas.drawCircle(len / 2, wid / 2, (len + wid) / 4, paint);
        // SRC_IN keeps source pixels only where the circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        // PNG keeps the transparent corners; the result overwrites the cropped file.
        return bitmap2File(icon, file, Bitmap.CompressFormat.PNG);
    }

    /**
     * Writes the bitmap to bitmapFile and returns bitmapFile, or null when writing failed.
     */
    public static File bitmap2File(Bitmap bitmap, File bitmapFile, Bitmap.CompressFormat format) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(bitmapFile);
            if (format != Bitmap.CompressFormat.PNG) {
                int quality = 100;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Lowers quality by 2 from 100 until the output is at most 50 KB. If even quality
                // 2 is larger, the loop ends at 0 and the quality-2 bytes are written.
                for (; quality > 0; quality -= 2) {
                    baos.reset();
                    bitmap.compress(format, quality, baos);
                    if (baos.size() <= 50 * 1024) {
                        break;
                    }
                }
                System.out.println("q= " + quality);
                outputStream.write(baos.toByteArray());
            } else {
                // PNG is lossless and ignores the quality value, so it is compressed straight to
                // the file.
                if (!bitmap.compress(format, 100, outputStream)) {
                    return null;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmapFile;
    }

    /**
     * 判断手机是否有摄像头
     */
    public boolean isCameraAvailable() {
        // Opens the default camera and round-trips its parameters; any exception gives false.
        // Camera.open returns null when there is no back-facing camera, so the next call throws
        // and also gives false.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            //获取摄像头
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            //表明当前手机的摄像头正在被使用
            e.printStackTrace();
            canUse = false;
        }
        // Released on both paths so the camera app can open the device afterwards.
        if (mCamera != null) {
            //释放摄像头
            mCamera.release();
        }
        return canUse;
    }

    /**
     * Implemented by the host activity to receive the final image file.
     */
    public interface GetImgInterface {
        void onGetImg(File file);
    }

    /**
     * Called on the host just before onGetImg.
     */
    public interface OnIconChangedListener {
        void IconChanged();
    }
}
