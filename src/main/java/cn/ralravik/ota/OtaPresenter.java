/*
 * Checks a server for a device firmware update and starts the Bluetooth OTA transfer. start() puts
 * the view into its checking state, reads the stored device version and queries the update service
 * on an IO thread through reqOtaUpdateInfo. Results come back on the main thread. A positive
 * updateFlag stores the returned OtaModel in mOtaUpdateModel and shows it; any other result, or a
 * request error, shows error type 1. startOtaUpdate() reads that stored model, so it must follow a
 * successful check.
 */
package cn.ralravik.ota;

import android.util.Log;

import cn.ralravik.App;
import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.data.remote.BaseResultEntity;
import cn.ralravik.data.remote.YDHttpHelper;
import cn.ralravik.util.SharedPreferenceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OtaPresenter implements OtaContract.Presenter,OtaFileDownloadListener{
    private static String TAG = "OtaPresenter";

    private OtaContract.View mOtaView;

    public OtaPresenter(OtaContract.View view){
        mOtaView = view;
    }

    private OtaModel mOtaUpdateModel;
    /**
     * A null or empty devVersion returns before any request or view call, so the view stays in the
     * state start() set.
     */
    private void reqOtaUpdateInfo(String devVersion){
        String customerId = null;
        if (devVersion == null || devVersion.length() <= 0){
            return ;
        }

        // Any default language containing "zh" is sent as "chs" and everything else as "en"; for
        // example "zh" gives "chs" and "fr" gives "en".
        String curLang = Locale.getDefault().getLanguage();
        if(curLang.contains("zh"))
            curLang = "chs";
        else
            curLang = "en";
        // This fixed value goes out as the appVersion query parameter.
        String product = "1.2.0";
        // customerId is the first character of the device version, so a version starting with "K"
        // sends "K". A version that is not empty always has at least this one character.
        customerId = devVersion.substring(0,1);
        YDHttpHelper.getInstance().getmRetrofit().create(OtaUpdateService.class)
                .getOtaInfo(customerId,curLang,product,devVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity<OtaModel>>() {
                    @Override
                    public void accept(BaseResultEntity<OtaModel> otaModelBaseResultEntity) throws Exception {
                        OtaModel otaModel = otaModelBaseResultEntity.getResultEntity();
                        Log.e(TAG,"otaModel "+otaModel);
                        // Only a non-null model with updateFlag above zero counts as an available
                        // update. A null result, or a flag of zero or below, takes the else
                        // branch.
                        if (null != otaModel && otaModel.updateFlag > 0) {
                            mOtaUpdateModel = otaModel;
                            mOtaView.showOtaUpdateInfo(otaModel,devVersion);
                        }else{
                            mOtaView.showOtaUpdateError(1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG,"throwable "+throwable);
                        mOtaView.showOtaUpdateError(1);
                    }
                });
    }

    @Override
    public void start() {
        // Error type 0 hides the update controls and shows the check-update tip while the request
        // runs.
        mOtaView.showOtaUpdateError(0);
        String devVesion = (String) SharedPreferenceUtils.readObject(App.getInstance(),"SOFT_WARE_VERSION");
        reqOtaUpdateInfo(devVesion);
    }

    @Override
    public void startOtaUpdate(){
        String devVesion = (String) SharedPreferenceUtils.readObject(App.getInstance(),"SOFT_WARE_VERSION");
        // startOTA receives JSON with url and netVer from the server model and devVer from the
        // stored device version.
        JSONObject object = new JSONObject();
        try {
            object.put("url",mOtaUpdateModel.downloadUrl);
            object.put("netVer",mOtaUpdateModel.version);
            object.put("devVer",devVesion);
            K6BlueTools.startOTA(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartDownload() {

    }

    private String mOtaSaveFilePath;
    /**
     * Copies the body stream into the file at mOtaSaveFilePath in 1024-byte chunks until read
     * returns -1, then flushes. It returns false if reading, writing or closing throws an
     * IOException. The finally block closes both streams on every path.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File otaWriteFile = new File(mOtaSaveFilePath);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[1024];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(otaWriteFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onProgress(int index) {

    }

    @Override
    public void onFinishDownload() {

    }

    @Override
    public void onFail(String errInfo) {

    }
}
