/*
 * Sends either a user's profile fields (with an optional head image) or login credentials to the
 * server through a Retrofit-created LoginHttpService, and reports the outcome to the view passed
 * to the constructor. Each public method shows the progress dialog, runs its request on an IO
 * thread and delivers success or failure to the view on the Android main thread. The profile
 * update fills two parallel maps with the same fields: multipart bodies for when an image file
 * exists, and plain strings otherwise. The token and user id come from stored preferences unless
 * the stored user id is -1, in which case they are taken from the passed info.
 */
package cn.ralravik.Register;

import android.util.Log;

import cn.ralravik.Login.LoginHttpService;
import cn.ralravik.data.remote.YDHttpHelper;
import cn.ralravik.entity.USerInfo;
import cn.ralravik.util.SharedPreferenceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *用户信息 同步
 */

public class RegInfoPresenter implements RegInfoContract.Presenter {
    /**
     * Every callback from the three requests goes to this view; it is set once in the constructor.
     */
    private RegInfoContract.View mRegInfoView;
    public RegInfoPresenter(RegInfoContract.View mRegInfoView) {
        this.mRegInfoView = mRegInfoView;
    }

    /*
    * 用户修改信息 入口
    * */
    public void appSetUserInfoWithHeadImage(File headImage, USerInfo.Info mInfo){
        // params holds text/plain request bodies for the multipart upload, params2 the same values
        // as strings for the call without an image; both must be kept in step when a field is
        // added.
        Map<String, RequestBody> params = new HashMap<>();
        Map<String, String> params2 = new HashMap<>();
        RequestBody sex = RequestBody.create(MediaType.parse("text/plain"), mInfo.getSex() + "");
        RequestBody birthYear = RequestBody.create(MediaType.parse("text/plain"), mInfo.getBirthYear() + "");
        RequestBody weight = RequestBody.create(MediaType.parse("text/plain"), mInfo.getWeight() + "");
        RequestBody height = RequestBody.create(MediaType.parse("text/plain"), mInfo.getHeight() + "");
        RequestBody nickName = RequestBody.create(MediaType.parse("text/plain"), mInfo.getNickName());

        params.put("sex", sex);
        params.put("birthYear", birthYear);
        params.put("weight", weight);
        params.put("height", height);
        params.put("nickName", nickName);

        params2.put("sex", mInfo.getSex() + "");
        params2.put("birthYear", mInfo.getBirthYear() + "");
        params2.put("weight", mInfo.getWeight() + "");
        params2.put("height", mInfo.getHeight() + "");
        params2.put("nickName", mInfo.getNickName());

        // goalStep is added only when positive, so a goal of 0 is left out of both maps.
        if (mInfo.getGoalStep() > 0) {
            RequestBody goalStep = RequestBody.create(MediaType.parse("text/plain"), mInfo.getGoalStep() + "");
            params.put("goalStep", goalStep);
            params2.put("goalStep", mInfo.getGoalStep() + "");
        }

        Observable<USerInfo> observable;
        String mToken = "";
        String mUserId = "";
        // A stored user id of -1 is treated as no stored login, so the token and id come from
        // mInfo; otherwise the stored pair is used and mInfo's own token and id are ignored.
        if (SharedPreferenceUtils.getInstance().getUserId() == -1) {
            mToken = mInfo.getToken();
            mUserId = mInfo.getUserId() + "";
        }else {
            mToken = SharedPreferenceUtils.getInstance().getToken();
            mUserId = SharedPreferenceUtils.getInstance().getUserId() + "";
        }
        // The service is created from the shared Retrofit instance on each call.
        LoginHttpService mHttpService=YDHttpHelper.getInstance().getmRetrofit().create(LoginHttpService.class);

        if (headImage != null && headImage.exists()) {
            RequestBody headIcon = RequestBody.create(MediaType.parse("multipart/form-data"), headImage);
            params.put("headIcon\";filename=\"" + headImage.getName(), headIcon);
            observable = mHttpService.appSetUserInfoWithHeadImage(params, mToken, mUserId);
        } else {
            // A null or missing image file falls back to the string-field call, so the update
            // still goes through without a picture.
            observable = mHttpService.appSetUserInfo(params2, mToken, mUserId);
        }
        mRegInfoView.showProgressDialog();

        // The request runs on the IO scheduler and the callbacks on the main thread, so the view
        // can update its widgets directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<USerInfo>() {
                    @Override
                    public void accept(USerInfo uSerInfo) throws Exception {
                        Log.e("qob", "uSerInfo " + uSerInfo );
                        mRegInfoView.showUserInfoOk( uSerInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("qob", "throwable " + throwable );
                        mRegInfoView.showUserInfoError();
                    }
                });
    }

    /**
     * Password login; any emitted USerInfo goes to showLoginOk and any error to showLoginError,
     * with no check of the returned code here.
     */
    public void appLogin(String mAccount, String mPassword) {
        mRegInfoView.showProgressDialog();
        Observable<USerInfo> uSerInfoObservable = YDHttpHelper.getInstance().getmRetrofit()
                .create(LoginHttpService.class).appLogin(mAccount, mPassword);
        uSerInfoObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<USerInfo>() {
                               @Override
                               public void accept(USerInfo uSerInfo) throws Exception {
                                   mRegInfoView.showLoginOk(uSerInfo);}},
                        new Consumer<Throwable>() {
                              @Override
                              public void accept(Throwable throwable) throws Exception {
                                  mRegInfoView.showLoginError();}
                        });
    }

    /**
     * Same flow as appLogin, keyed by a third-party openId and an int type chosen by the caller.
     */
    public void appThirdLogin(String openId, int type) {
        mRegInfoView.showProgressDialog();
        Observable<USerInfo> uSerInfoObservable = YDHttpHelper.getInstance().getmRetrofit()
                .create(LoginHttpService.class).appThirdLogin(openId, type);
        uSerInfoObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<USerInfo>() {
                               @Override
                               public void accept(USerInfo uSerInfo) throws Exception {
                                   mRegInfoView.showLoginOk(uSerInfo);}},
                        new Consumer<Throwable>() {
                              @Override
                              public void accept(Throwable throwable) throws Exception {
                                  mRegInfoView.showLoginError();}
                        });
    }

}
