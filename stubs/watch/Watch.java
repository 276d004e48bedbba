// Stand-in for the fitness watch (a device): the far end of the SDK's LE link under Robolectric's Bluetooth shadows.
package watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import ce.com.cenewbluesdk.bluetooth.CEBlueTooth_4;
import ce.com.cenewbluesdk.entity.CEDevData;
import ce.com.cenewbluesdk.entity.k6.K6_MixInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendAlarmInfoStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SendDevSettingStruct;
import ce.com.cenewbluesdk.entity.k6.K6_SittingRemind;
import ce.com.cenewbluesdk.entity.k6.K6_UnitSettingStruct;
import ce.com.cenewbluesdk.queue.CEProtocolB;
import ce.com.cenewbluesdk.uitl.ByteUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The watch: it advertises for the scan, accepts the GATT connection (the SDK's service with a write
 * and a notify characteristic), reads the packets the SDK writes, acknowledges each whole message in
 * the SDK's own protocol (CEProtocolB), keeps what it was sent, answers the SDK's requests (device
 * info, mixed info, alarms, sitting reminder, the state of the workout it runs, OTA state), reports its device info and
 * battery once it has the phone's start-up info, and sends the records a run
 * or test hands it, one message at a time, each after the phone's ack of the one before.
 * The Robolectric shadows are reached by reflection, as this folder is compiled with the app.
 * <p>
 * Use: {@code Watch watch = Watch.inReach();} then connect the app to {@code watch.getAddress()}
 * (scan in ActivityConnectBT, or K6BlueTools.connectDev); idle the main looper for the link to move.
 * Read back what it holds (getSetting, getAlarms, getGoalSteps, getPushSetting, getNotices, getWeather,
 * getHeld(type));
 * hand it records with sendRecords(type, items...) (4/5 steps K6_Sport, 6 sleep SleepRawData,
 * 8 heart K6_HeartStruct, 10 mixed sport K6_Mix_sport_Struct, 80 GPS K6_GPS) or send(type, data)
 * (11 find phone, 15 camera, 16 music, 17 call control); leave() drops the link.
 */
public class Watch {
    public static final String DEFAULT_ADDRESS = "C0:FF:EE:61:80:01";
    /** ActivityConnectBT lists only devices whose name contains YD618. */
    public static final String NAME = "YD618 stand-in";
    private static final int DEV_TYPE = 1;

    private final String address;
    private final CEProtocolB protocol = new CEProtocolB(DEV_TYPE);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic writeChar;
    private final BluetoothGattCharacteristic notifyChar;
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;

    /** the last data of each data type it was sent */
    private final HashMap<Integer, byte[]> held = new HashMap<Integer, byte[]>();
    /** every whole message it received, in order */
    private final List<CEDevData> received = new ArrayList<CEDevData>();
    private final List<Notice> notices = new ArrayList<Notice>();
    private final LinkedList<CEDevData> outbox = new LinkedList<CEDevData>();
    private CEDevData sending;
    private int acksToDrop;
    /** the workout it runs: its start, its seconds done before the last resume, running since (s, 0 paused) */
    private int workoutStart;
    private int workoutDone;
    private int runningSince;

    public int battery = 80;
    public int softwareVersion = 105;

    public static Watch inReach() {
        return inReach(DEFAULT_ADDRESS);
    }

    /** Puts a watch with this address within the phone's Bluetooth reach (the phone's Bluetooth on). */
    public static Watch inReach(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        call(shadow(adapter), "setEnabled", true);
        Watch watch = new Watch(address, adapter.getRemoteDevice(address));
        watch.advertise();
        return watch;
    }

    private Watch(String address, BluetoothDevice device) {
        this.address = address;
        this.device = device;
        service = new BluetoothGattService(CEBlueTooth_4.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        writeChar = new BluetoothGattCharacteristic(CEBlueTooth_4.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyChar = new BluetoothGattCharacteristic(CEBlueTooth_4.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CEBlueTooth_4.CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writeChar);
        service.addCharacteristic(notifyChar);
        Object shadowDevice = shadow(device);
        call(shadowDevice, "setName", NAME);
        call(shadowDevice, "setGattConnectionInterceptor", interceptor());
    }

    public String getAddress() {
        return address;
    }

    public boolean isConnected() {
        return gatt != null;
    }

    /** Its advertisement: flags and its complete local name. */
    public void advertise() {
        byte[] name = NAME.getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[3 + 2 + name.length];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        adv[3] = (byte) (name.length + 1);
        adv[4] = 0x09;
        System.arraycopy(name, 0, adv, 5, name.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, System.nanoTime());
        Object scanner = shadow(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        call(scanner, "addScanResult", result);
        for (Object callback : (Iterable<?>) call(scanner, "getScanCallbacks")) {
            ((ScanCallback) callback).onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Goes out of reach: the link drops. */
    public void leave() {
        if (gatt != null) {
            BluetoothGatt g = gatt;
            gatt = null;
            phone.onConnectionStateChange(g, 0, 0);
        }
    }

    private Object interceptor() {
        try {
            Class<?> type = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().equals("onNewGattConnection")) {
                        accept((BluetoothGatt) args[0]);
                    }
                    return null;
                }
            });
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the watch stand-in needs Robolectric", e);
        }
    }

    /** A phone connects: it sees the watch's service and gets the connection, a moment later. */
    private void accept(final BluetoothGatt newGatt) {
        final Object shadowGatt = shadow(newGatt);
        phone = (BluetoothGattCallback) call(shadowGatt, "getGattCallback");
        call(shadowGatt, "setGattCallback", new Link());
        call(shadowGatt, "addDiscoverableService", service);
        call(shadowGatt, "allowCharacteristicNotification", notifyChar);
        handler.post(new Runnable() {
            @Override
            public void run() {
                gatt = newGatt;
                call(shadowGatt, "notifyConnection", address);
            }
        });
    }

    /** Sits between the phone's GATT and its callback: every write the phone makes reaches the watch. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == 0) {
                gatt = null;
                sending = null;
                outbox.clear();
            }
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c.getUuid().equals(CEBlueTooth_4.WRITE_UUID)) {
                packetIn(c.getValue().clone());
            }
            phone.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            phone.onDescriptorWrite(g, d, status);
        }
    }

    private void packetIn(byte[] packet) {
        CEDevData data = protocol.Analysis(packet);
        if (data == null) {
            return;
        }
        if (data.getCmd() == -99) {
            // the phone acknowledged what the watch sent
            if (sending != null && sending.getDataType() == data.getDataType()) {
                sending = null;
                sendNext();
            }
            return;
        }
        received.add(data);
        if (acksToDrop > 0) {
            acksToDrop--;
        } else {
            transmit(new CEDevData(-10001, data.getDataType()));
        }
        keep(data.getDataType(), data.getData());
        if (data.getCmd() == 3) {
            answer(data.getDataType());
        } else if (data.getDataType() == 113) {
            // a firmware piece: taken
            send(113, new byte[]{0});
        }
    }

    private void keep(int dataType, byte[] data) {
        held.put(dataType, data);
        if (dataType == 110) {
            for (K6_MixInfoStruct.Property p : K6_MixInfoStruct.parse(data).getList()) {
                held.put(p.getDate_type(), p.getData());
            }
            // the phone's start-up info taken: the watch reports what it is and its battery
            send(2, devInfo());
            send(3, new byte[]{(byte) battery});
        } else if (dataType == 122) {
            // the phone starts or resumes (1), pauses (2) or ends (0) the workout
            int now = (int) (System.currentTimeMillis() / 1000);
            if (data[1] == 1 && runningSince == 0) {
                workoutStart = workoutStart == 0 ? now : workoutStart;
                runningSince = now;
            } else if (data[1] != 1 && runningSince != 0) {
                workoutDone += now - runningSince;
                runningSince = 0;
            }
            if (data[1] == 0) {
                workoutStart = 0;
                workoutDone = 0;
            }
        } else if (dataType == 107) {
            // time (4 bytes), kind, encoding, title length n, title, content length (2 bytes), content
            int n = data[6] & 0xFF;
            int m = ByteUtil.byteToInt(data[7 + n], data[8 + n]);
            notices.add(new Notice(data[4], new String(data, 7, n, StandardCharsets.UTF_8),
                    new String(data, 9 + n, m, StandardCharsets.UTF_8)));
        }
    }

    private byte[] devInfo() {
        byte[] info = new byte[6];
        info[0] = DEV_TYPE;
        info[2] = 1;
        System.arraycopy(ByteUtil.int2bytes2(softwareVersion), 0, info, 4, 2);
        return info;
    }

    private void answer(int dataType) {
        switch (dataType) {
            case 2:
                send(2, devInfo());
                break;
            case 9: {
                ArrayList<K6_MixInfoStruct.Property> list = new ArrayList<K6_MixInfoStruct.Property>();
                list.add(new K6_MixInfoStruct.Property((byte) 2, devInfo()));
                list.add(new K6_MixInfoStruct.Property((byte) 3, new byte[]{(byte) battery}));
                for (int type : new int[]{103, 127, 115, 116, 106, 124}) {
                    if (held.containsKey(type)) {
                        list.add(new K6_MixInfoStruct.Property((byte) type, held.get(type)));
                    }
                }
                send(9, new K6_MixInfoStruct(list).getBytes());
                break;
            }
            case 106:
                send(106, held.containsKey(106) ? held.get(106) : new byte[]{0});
                break;
            case 115:
                // until the phone sets one: off, every hour from 9:00 to 18:00
                send(115, held.containsKey(115) ? held.get(115) : new K6_SittingRemind(0, 60, 9, 0, 18, 0).getBytes());
                break;
            case 123: {
                byte[] state = new byte[10];
                byte[] cmd = held.get(122);
                if (cmd != null) {
                    state[0] = cmd[0];
                    state[1] = cmd[1];
                }
                int done = workoutDone + (runningSince == 0 ? 0 : (int) (System.currentTimeMillis() / 1000) - runningSince);
                System.arraycopy(ByteUtil.intToByte4(workoutStart), 0, state, 2, 4);
                System.arraycopy(ByteUtil.intToByte4(done), 0, state, 6, 4);
                send(123, state);
                break;
            }
            case 13: {
                byte[] state = new byte[7];
                System.arraycopy(ByteUtil.int2bytes2(softwareVersion), 0, state, 1, 2);
                send(13, state);
                break;
            }
            default:
                break;
        }
    }

    /** Sends one message of this data type to the phone (after the ones before it are acknowledged). */
    public void send(int dataType, byte[] data) {
        CEDevData out = new CEDevData(1, dataType);
        out.setData(data);
        out.setItemNumber(1);
        out.setItemL(data.length);
        outbox.add(out);
        sendNext();
    }

    /** Sends records in the watch's record layout: 2 bytes total count, 1 byte count here, the items. */
    public void sendRecords(int dataType, byte[]... items) {
        int len = 0;
        for (byte[] item : items) {
            len += item.length;
        }
        byte[] data = new byte[3 + len];
        System.arraycopy(ByteUtil.int2bytes2(items.length), 0, data, 0, 2);
        data[2] = (byte) items.length;
        int index = 3;
        for (byte[] item : items) {
            System.arraycopy(item, 0, data, index, item.length);
            index += item.length;
        }
        send(dataType, data);
    }

    private void sendNext() {
        if (sending != null || gatt == null || outbox.isEmpty()) {
            return;
        }
        sending = outbox.poll();
        transmit(sending);
    }

    private void transmit(CEDevData data) {
        data.setCurrentIndex(0);
        notify(protocol.getSendData(data).getSendData());
        while (data.getCurrentIndex() < data.getTotalIndex()) {
            data.setCurrentIndex(data.getCurrentIndex() + 1);
            notify(protocol.getSendData(data).getSendData());
        }
    }

    private void notify(final byte[] packet) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gatt == null) {
                    return;
                }
                notifyChar.setValue(packet);
                phone.onCharacteristicChanged(gatt, notifyChar);
            }
        });
    }

    /** The next n whole messages it receives go unacknowledged, as if the ack were lost. */
    public void loseAcks(int n) {
        acksToDrop = n;
    }

    public List<CEDevData> getReceived() {
        return received;
    }

    public byte[] getHeld(int dataType) {
        return held.get(dataType);
    }

    public K6_SendDevSettingStruct getSetting() {
        byte[] data = held.get(103);
        return data == null ? null : new K6_SendDevSettingStruct(data);
    }

    public K6_UnitSettingStruct getUnitSetting() {
        byte[] data = held.get(127);
        return data == null ? null : new K6_UnitSettingStruct(data);
    }

    public K6_SittingRemind getSittingRemind() {
        byte[] data = held.get(115);
        return data == null ? null : new K6_SittingRemind(data);
    }

    /** the steps of the daily goal it holds (its first 4 bytes), 0 without one */
    public int getGoalSteps() {
        byte[] data = held.get(111);
        return data == null ? 0 : ByteUtil.byte4ToInt(data);
    }

    /** the notification switches it holds (a 4-byte bitmap), 0 without them */
    public int getPushSetting() {
        byte[] data = held.get(124);
        return data == null ? 0 : ByteUtil.byte4ToInt(data);
    }

    /** The alarms as sent: 1 byte count, then 25-byte alarms. */
    public List<K6_SendAlarmInfoStruct> getAlarms() {
        List<K6_SendAlarmInfoStruct> list = new ArrayList<K6_SendAlarmInfoStruct>();
        byte[] data = held.get(106);
        if (data == null) {
            return list;
        }
        for (int i = 0; i < (data[0] & 0xFF); i++) {
            int begin = i * 25 + 1;
            list.add(new K6_SendAlarmInfoStruct(data[begin + 1] & 0xFF, data[begin + 2] & 0xFF, data[begin + 3] & 0xFF,
                    data[begin + 4] & 0xFF, new String(ByteUtil.subBytes(data, begin + 5, 20), StandardCharsets.UTF_8)));
        }
        return list;
    }

    public List<Notice> getNotices() {
        return notices;
    }

    /** A notice as the watch got it: its kind (1 call, 2 SMS, ... 8 WhatsApp ...), title and content. */
    public static class Notice {
        public final int type;
        public final String title;
        public final String content;

        Notice(int type, String title, String content) {
            this.type = type;
            this.title = title;
            this.content = content;
        }
    }

    /** the weather bytes it holds (K6_SendWeatherStruct layout) */
    public byte[] getWeather() {
        return held.get(105);
    }

    private static Object shadow(Object instance) {
        try {
            return Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class)
                    .invoke(null, instance);
        } catch (Exception e) {
            throw new IllegalStateException("the watch stand-in needs Robolectric", e);
        }
    }

    private static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (Exception e) {
                        throw new IllegalStateException(name, e);
                    }
                }
            }
        }
        throw new IllegalStateException("no " + name + " on " + target.getClass());
    }
}
