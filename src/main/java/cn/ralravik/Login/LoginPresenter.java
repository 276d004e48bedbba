package cn.ralravik.Login;

import cn.ralravik.data.remote.YDHttpHelper;
import cn.ralravik.entity.USerInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录: 账号密码登录与三方登录, 结果交回 View (主线程)
 */
public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.View mLoginView;

    public LoginPresenter(LoginContract.View mLoginView) {
        this.mLoginView = mLoginView;
    }

    @Override
    public void appLogin(String account, String password) {
        answer(YDHttpHelper.getInstance().getmRetrofit().create(LoginHttpService.class).appLogin(account, password));
    }

    @Override
    public void loginByThree(String thirdId, int loginType) {
        answer(YDHttpHelper.getInstance().getmRetrofit().create(LoginHttpService.class).appThirdLogin(thirdId, loginType));
    }

    private void answer(Observable<USerInfo> observable) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<USerInfo>() {
                    @Override
                    public void accept(USerInfo uSerInfo) throws Exception {
                        mLoginView.showLoginOk(uSerInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mLoginView.showLoginError();
                    }
                });
    }
}
