/*
 * Holds one firmware update record as the update server returns it, with a short text form used
 * for logging.
 */
package cn.ralravik.ota;

public class OtaModel {
    public String downloadUrl;
    public String limitAppVersion;
    public String updateDesc;
    public int size;
    public String version;//固件服务版本
    public int updateFlag;//是否需要升级，大于 0 需要

    @Override
    public String toString() {
        return "updateFlag "+updateFlag+" limitAppVersion "+limitAppVersion+" version "+version;
    }

}
