/*
 * Links the equipment view to stored device data and a remote OTA service. start replays the
 * cached battery and the current connection state into the view, and the two handle methods
 * forward later values the same way. reqOtaUpdateInfo calls the OTA endpoint through Retrofit and
 * RxJava on the io scheduler and records only whether an update exists in the static isNeedOta.
 * That flag is shared by all instances and written from background threads.
 */
package cn.ralravik.Equipment;

import android.util.Log;

import cn.ralravik.data.blue.K6BlueTools;
import cn.ralravik.data.remote.BaseResultEntity;
import cn.ralravik.data.remote.YDHttpHelper;
import cn.ralravik.ota.OtaModel;
import cn.ralravik.ota.OtaUpdateService;
import cn.ralravik.util.SharedPreferenceUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class EquipmentPresenter implements  EquipmentContract.Presenter {
    private EquipmentContract.View mEquipmentView;
    private static String TAG = "EquipmentPresenter";
    /**
     * Set false by the fragment before each query, then set by the query's result or error
     * callback.
     */
    public static boolean isNeedOta = false;

    public EquipmentPresenter(EquipmentContract.View equipmentView) {
        this.mEquipmentView = equipmentView;
    }

    // 查询固件是否有可用的OTA升级
    public void reqOtaUpdateInfo(String pVer) {
        // A null or empty version sends no request and leaves the flag as it is.
        if (pVer!=null && pVer.length()>0){
            String language = Locale.getDefault().getLanguage();
            String lang;
            // Any language code containing "zh" maps to "chs"; everything else maps to "en".
            if (language.contains("zh")) {
                lang = "chs";
            } else {
                lang = "en";
            }
            // The first character of the version is used as the project name, e.g. "A1.0" gives
            // "A".
            String projName = pVer.substring(0, 1);

            OtaUpdateService otaUpdateService = YDHttpHelper.getInstance().getmRetrofit().create(OtaUpdateService.class);
            otaUpdateService.getOtaInfo(projName, lang, "1.2.0", pVer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<BaseResultEntity<OtaModel>>() {
                        @Override
                        public void accept(BaseResultEntity<OtaModel> otaModelBaseResultEntity) throws Exception {
                            OtaModel otaModel = otaModelBaseResultEntity.getResultEntity();
                            Log.e(TAG, "otaModel "+otaModel);
                            // An update counts as available only when a model is returned with
                            // updateFlag above 0. A null model, a flag of 0, or a request error
                            // all leave isNeedOta false.
                            if (otaModel!=null && otaModel.updateFlag > 0){
                                isNeedOta = true;
                            }else{
                                isNeedOta = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e(TAG, "throwable "+throwable);
                            isNeedOta = false;
                        }
                    });
        }
    }



    @Override
    public void start() {
        handleBleRecvBattery(SharedPreferenceUtils.getInstance().getDeviceBattery());
        handleBleRecvConnectState(K6BlueTools.getCurrConnectState());
    }

    @Override
    public void handleBleRecvBattery(int battery) {
        mEquipmentView.showBattery(battery);
    }

    @Override
    public void handleBleRecvConnectState(int state) {
        mEquipmentView.showConnectState(state);
    }
}
