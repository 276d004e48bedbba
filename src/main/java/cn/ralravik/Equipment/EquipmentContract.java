package cn.ralravik.Equipment;

/**
 * 设备页契约类: the equipment tab shows the watch's battery and connection state.
 */
public interface EquipmentContract {

    interface View {
        void showBattery(int battery);

        void showConnectState(int state);
    }

    interface Presenter {
        void start();

        void handleBleRecvBattery(int battery);

        void handleBleRecvConnectState(int state);
    }
}
