package cn.ralravik.debug;

import android.os.Environment;

import ce.com.cenewbluesdk.entity.k6.SleepRawData;

import cn.ralravik.App;
import cn.ralravik.data.manager.sleepdataAnalysis.CESleepStateStruct;
import cn.ralravik.data.manager.sleepdataAnalysis.SleepArithmeticUtils;
import cn.ralravik.data.sql.db_content_provider.SqlDB;
import cn.ralravik.util.L;
import cn.ralravik.util.SharedPreferenceUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DebugDataActivity's helpers, both working in the k6_android folder on the SD card.
 */
public class DebugUtil {
    private static final String TAG = "DebugUtil";
    public static final String DIR_NAME = "k6_android";
    /**
     * The sleep text: the watch's raw sleep records, one a line, each its 20 bytes as the watch
     * sends them (SleepRawData), in hex; spaces between the bytes are allowed.
     */
    public static final String SLEEP_TXT = "sleep.txt";

    public static File getDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
        dir.mkdirs();
        return dir;
    }

    /**
     * Reads k6_android/sleep.txt and runs its records through the sleep analysis, for the day of
     * the last record; returns the night's state changes (empty when there is no file or no
     * sleep).
     */
    public static ArrayList<CESleepStateStruct> parseSleepTxt() {
        File file = new File(getDir(), SLEEP_TXT);
        String userId = SharedPreferenceUtils.getInstance().getUserId() + "";
        List<SleepRawData> raws = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                String hex = line.replaceAll("\\s", "");
                if (hex.length() != SleepRawData.getItemSize() * 2) {
                    continue;
                }
                byte[] data = new byte[SleepRawData.getItemSize()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                }
                raws.add(SleepRawData.parseSleepInfo(userId, data));
            }
            reader.close();
        } catch (IOException e) {
            L.e(TAG, "parseSleepTxt: " + e);
        } finally {
            closeQuietly(reader);
        }
        if (raws.isEmpty()) {
            return new ArrayList<>();
        }
        String sleepDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(raws.get(raws.size() - 1).getStartSecs()));
        ArrayList<CESleepStateStruct> result = SleepArithmeticUtils.getInstance().sleepDataAnalysis(sleepDay, raws);
        L.e(TAG, "parseSleepTxt " + raws.size() + " records, " + sleepDay + ": " + result);
        return result;
    }

    /**
     * Copies the app's database (with its journal files) into k6_android.
     */
    public static void saveDataBase2SDcard() {
        File db = App.getInstance().getDatabasePath(SqlDB.DATABASE_NAME);
        for (String suffix : new String[]{"", "-wal", "-shm", "-journal"}) {
            File from = new File(db.getPath() + suffix);
            if (!from.exists()) {
                continue;
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(from);
                out = new FileOutputStream(new File(getDir(), from.getName()));
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            } catch (IOException e) {
                L.e(TAG, "saveDataBase2SDcard: " + e);
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
