/*
 * Runs the firmware upgrade as a state machine over otaState, which each entry point checks before
 * acting. startOta loads the image on a worker thread, then on the main thread stores it and asks
 * the device for its upgrade state. otaStateResult chooses the start offset and sends the first
 * chunk. Each otaDataSendResult then resends the chunk or advances to the next one. Both fail and
 * completion return to state 0 and drop the image, so a later startOta is accepted.
 */
package ce.com.cenewbluesdk.ota.ota_modea;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ce.com.cenewbluesdk.entity.k6.K6_OTAStateInfo;
import ce.com.cenewbluesdk.proxy.CEDevK6Proxy;
import ce.com.cenewbluesdk.uitl.Lg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 固件升级: 取到固件文件 (本地路径或 http 地址) 后问设备的升级状态, 设备可以升级时从它已收到的位置起
 * 一段一段地发 (每段等设备回结果), 全部发完报 100%; 设备回错误时重发该段, 连续出错 MAX_RETRY 次放弃.
 * 状态: 0 空闲, 1 等设备状态, 2 发送中
 */
public class OtaK6Control {
    /**
     * Chunk size in bytes; the last chunk is shorter when the image length is not a multiple of
     * 200.
     */
    public static final int ITEM_SIZE = 200;
    private static final int MAX_RETRY = 3;

    private final CEDevK6Proxy proxy;
    private final Context context;
    /**
     * Bound to the main looper, so firmware and version are set on the main thread after the
     * background load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int otaState;
    private byte[] firmware;
    private int version;
    private int index;
    private int retry;

    public OtaK6Control(CEDevK6Proxy proxy, Context context) {
        this.proxy = proxy;
        this.context = context;
    }

    /**
     * Lets outside code force the state. Setting 0 makes otaStateResult and otaDataSendResult
     * return early and allows a new startOta.
     */
    public void setOtaState(int otaState) {
        this.otaState = otaState;
    }

    public void startOta(String deviceName, final String newVersion, final String url) {
        if (otaState != 0) {
            Lg.e("正在升级, 不重复开始");
            return;
        }
        // Set before loading begins, so a second call made during the download is refused.
        otaState = 1;
        Lg.e("开始升级 " + deviceName + " 到 " + newVersion);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network or file read runs on a worker thread, and its result is posted back
                // to the main looper.
                final byte[] data = load(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null || data.length == 0) {
                            fail();
                            return;
                        }
                        firmware = data;
                        version = parseVersion(newVersion);
                        proxy.getSendHelper().getOTAState();
                    }
                });
            }
        }).start();
    }

    /**
     * Strips every non-digit and then parses, so "V1.2.3" gives 123. A string with no digits, or
     * with more digits than fit in an int, throws NumberFormatException and yields 0.
     */
    private static int parseVersion(String v) {
        try {
            return Integer.parseInt(v.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] load(String url) {
        InputStream in = null;
        try {
            // Strings starting with http, https or file: are opened as URLs; anything else is
            // treated as a local file path.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
                in = new URL(url).openStream();
            } else {
                in = new FileInputStream(new File(url));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 设备回的升级状态: 可以升级就从它已收到的位置发起 */
    public void otaStateResult(K6_OTAStateInfo info) {
        // Ignores replies unless the controller is waiting for the device state with an image
        // loaded, so stray or late replies do nothing.
        if (otaState != 1 || firmware == null) {
            return;
        }
        if (info.getState() != 0) {
            Lg.e("设备不能升级, 状态 " + info.getState());
            fail();
            return;
        }
        otaState = 2;
        // Resumes where the device says it stopped, but only when that offset lies inside the
        // image. With a 1000-byte image, 600 resumes at 600, while 1000 or more restarts at 0.
        index = info.getIndex() < firmware.length ? info.getIndex() : 0;
        retry = 0;
        sendItem();
    }

    /** 设备对一段数据的结果: 0 收好 */
    public void otaDataSendResult(byte res) {
        if (otaState != 2) {
            return;
        }
        if (res != 0) {
            // With MAX_RETRY at 3, the first and second consecutive errors resend the same chunk,
            // and the third one gives up.
            retry++;
            if (retry >= MAX_RETRY) {
                fail();
            } else {
                sendItem();
            }
            return;
        }
        retry = 0;
        // Advances by the length just sent. For a 450-byte image the chunks start at 0, 200 and
        // 400, the last being 50 bytes long. After that, index is 450 and the upgrade completes.
        index += Math.min(ITEM_SIZE, firmware.length - index);
        if (index >= firmware.length) {
            otaState = 0;
            firmware = null;
            proxy.getSendHelper().sendOTAFinish();
        } else {
            sendItem();
        }
    }

    private void sendItem() {
        int len = Math.min(ITEM_SIZE, firmware.length - index);
        byte[] item = new byte[len];
        System.arraycopy(firmware, index, item, 0, len);
        // Each chunk is sent with the parsed version, the total image length and its own offset.
        proxy.getSendHelper().sendOTAData(version, firmware.length, index, item);
    }

    private void fail() {
        otaState = 0;
        firmware = null;
        // Reports the failure to the App as a message keyed by the hash of "SEND_OTA_DATA_k6",
        // with arg1 set to 0.
        proxy.sendMeg(proxy.createMessage("SEND_OTA_DATA_k6", 0));
    }
}
