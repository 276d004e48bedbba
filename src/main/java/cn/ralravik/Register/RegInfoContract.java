/*
 * Defines the screen callbacks a presenter uses to report profile-update and login results and to
 * show a progress dialog.
 */
package cn.ralravik.Register;

import cn.ralravik.entity.USerInfo;

/**
 * 用户信息 同步契约类
 */

public interface RegInfoContract {
    /*
    * View  负责进度条  与主线程更新
    * */
    interface View {
        void showUserInfoOk(USerInfo uSerInfo);
        void showUserInfoError();

        void showLoginOk(USerInfo values);
        void showLoginError();

        void showProgressDialog();
    }


    
    interface Presenter {
    }
}
