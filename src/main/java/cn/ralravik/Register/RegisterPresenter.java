package cn.ralravik.Register;

import cn.ralravik.Login.LoginHttpService;
import cn.ralravik.data.remote.YDHttpHelper;
import cn.ralravik.entity.USerInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 注册: 邮箱账号与密码交给服务器, 结果交回 View (主线程)
 */
public class RegisterPresenter implements RegisterContract.Presenter {
    private RegisterContract.View mRegisterView;

    public RegisterPresenter(RegisterContract.View mRegisterView) {
        this.mRegisterView = mRegisterView;
    }

    @Override
    public void appRegister(String account, String password) {
        mRegisterView.showProgressDialog();
        YDHttpHelper.getInstance().getmRetrofit().create(LoginHttpService.class).appRegister(account, password)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<USerInfo>() {
                    @Override
                    public void accept(USerInfo uSerInfo) throws Exception {
                        mRegisterView.hideProgressDialog();
                        mRegisterView.showRegisterOk(uSerInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mRegisterView.hideProgressDialog();
                        mRegisterView.showRegisterError();
                    }
                });
    }
}
