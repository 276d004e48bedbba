package cn.ralravik.data.remote;

/**
 * The server's reply around one result: {"code": "0", "result": {...}}.
 */
public class BaseResultEntity<T> {

    private T result;

    public T getResultEntity() {
        return result;
    }
}
