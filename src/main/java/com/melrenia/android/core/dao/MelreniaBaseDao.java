/*
 * Declares an ORMLite DAO contract that adds batch save-or-update and query-by-example lookups,
 * returning either the matching rows or the prepared query builder.
 */
package com.melrenia.android.core.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public interface MelreniaBaseDao<T, ID> extends Dao<T, ID> {

    /**
     * 批量保存或更新
     **/
    public void saveOrUpdateAll(List<T> ts);

    public List<T> queryList(T t, long offset, long limit, String orderby)
            throws SQLException;

    public QueryBuilder<T, ID> queryQuerys(T t, long offset, long limit, String orderby)
            throws SQLException;
}
