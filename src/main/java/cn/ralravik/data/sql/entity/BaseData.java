package cn.ralravik.data.sql.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * A row of one of SqlDB's tables.
 */
public abstract class BaseData implements Serializable {

    public abstract Map<String, Object> toMap();

    @Override
    public String toString() {
        return getClass().getSimpleName() + toMap();
    }
}
