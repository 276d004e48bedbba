package cn.ralravik.data.sql.dao;

/**
 * The common ancestor of the DAOs; each reads and writes its table through ContentProxy.
 */
public abstract class BaseDao {
}
