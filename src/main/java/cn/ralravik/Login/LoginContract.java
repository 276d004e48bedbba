package cn.ralravik.Login;

import cn.ralravik.entity.USerInfo;

/**
 * 登录 契约类
 */
public interface LoginContract {
    /*
     * View 负责进度条 与主线程更新
     */
    interface View {
        void showLoginOk(USerInfo userInfo);

        void showLoginError();
    }

    interface Presenter {
        void appLogin(String account, String password);

        void loginByThree(String thirdId, int loginType);
    }
}
