package cn.ralravik.ota;

/**
 * The firmware update screen and its presenter.
 */
public interface OtaContract {

    interface View {
        void showOtaUpdateInfo(OtaModel otaModel, String curVersion);

        /**
         * 0: still asking the server; any other value: no update or the request failed.
         */
        void showOtaUpdateError(int errorType);

        void updateProgress(int progress);
    }

    interface Presenter {
        void start();

        void startOtaUpdate();
    }
}
