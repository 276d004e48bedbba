/*
 * Runs CreateTableUtil.main with standard output captured and checks that it prints a HeartDayData
 * DAO. The check looks for the class header, a four-key where clause, and a values.put line for
 * maxHeart.
 */
package cn.ralravik.data;

import static org.junit.Assert.assertTrue;

import cn.ralravik.data.sql.create_sql.CreateTableUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** CreateTableUtil.main prints the DAO of HeartDayData from its annotated fields. */
public class CreateTableUtilTest {

    @Test
    public void mainPrintsDaoOfHeartDayData() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is captured with autoflush into memory.
        System.setOut(new PrintStream(out, true));
        try {
            CreateTableUtil.main(new String[0]);
        } finally {
            // Restored in finally, so a throwing main still leaves later tests printing to the
            // real console.
            System.setOut(old);
        }
        String text = out.toString();
        assertTrue(text, text.contains("public class HeartDayDataDao {"));
        assertTrue(text, text.contains("where userId = ? and startTime = ? and type = ? and devId = ?"));
        assertTrue(text, text.contains("values.put(\"maxHeart\", mHeartDayData.getMaxHeart());"));
    }
}
