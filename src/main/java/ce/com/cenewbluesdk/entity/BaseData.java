package ce.com.cenewbluesdk.entity;

/**
 * 发给设备的结构体的基类: 每个结构体自己转成一条 CEDevData
 */
public abstract class BaseData {

    public abstract CEDevData toCEDevData();
}
