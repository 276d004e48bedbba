package cn.ralravik.Register;

import cn.ralravik.entity.USerInfo;

/**
 * 注册 契约类
 */
public interface RegisterContract {
    interface View {
        void showRegisterOk(USerInfo value);

        void showRegisterError();

        void showProgressDialog();

        void hideProgressDialog();
    }

    interface Presenter {
        void appRegister(String account, String password);
    }
}
