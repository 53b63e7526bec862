/*
 * Implements the extended DAO on top of ORMLite's BaseDaoImpl. saveOrUpdateAll runs createOrUpdate
 * for each entity inside one batch task. queryList and queryQuerys build a query by example: each
 * field of the sample entity whose value differs from its default becomes an equality test, the
 * tests are ANDed together, and offset and limit page the result. When the sample has no
 * non-default fields, queryList returns an empty list and queryQuerys returns null, so neither
 * queries the whole table.
 */
package com.melrenia.android.core.daoimpl;

import com.melrenia.android.core.dao.MelreniaBaseDao;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class MelreniaBaseDaoImpl<T, ID> extends BaseDaoImpl<T, ID> implements
        MelreniaBaseDao<T, ID> {


    protected MelreniaBaseDaoImpl(ConnectionSource connectionSource,
                                   Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public MelreniaBaseDaoImpl(Class<T> dataClass) throws SQLException {
        super(dataClass);
    }

    public MelreniaBaseDaoImpl(ConnectionSource connectionSource,
                                DatabaseTableConfig<T> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }


    @Override
    public void saveOrUpdateAll(final List<T> ts) {
        // 批量执行
        try {
            // All createOrUpdate calls run as one batch. Any failure is printed and rethrown, so
            // the caller knows the rows were not all saved.
            callBatchTasks(new Callable<List<T>>() {
                @Override
                public List<T> call() throws java.lang.Exception {
                    for (T t : ts) {
                        // createOrUpdate updates when the entity's id already exists and creates
                        // otherwise, so an entity listed twice is written twice to the same row.
                        createOrUpdate(t);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


    public List<T> queryList(T t, long offset, long limit, String orderby)
            throws SQLException {
        QueryBuilder<T, ID> qb = this.queryBuilder();
        qb.offset(offset).limit(limit);
        Where<T, ID> where = qb.where();
        int fieldC = 0;
        for (FieldType fieldType : tableInfo.getFieldTypes()) {
            // A field still holding its default (such as 0, false or null) comes back as null and
            // adds no condition, so a sample with id 0 and name "a" filters on name only.
            Object fieldValue = fieldType.getFieldValueIfNotDefault(t);
            if (fieldValue != null) {
                // SelectArg binds the value as a statement argument instead of inlining it into
                // the SQL.
                SelectArg selectArg = new SelectArg(fieldValue);
                where.eq(fieldType.getColumnName(), selectArg);
                fieldC++;
            }
        }
        if (orderby != null) {
            // true sorts ascending, and orderby is taken as one column name, unlike queryQuerys,
            // which passes it as raw SQL.
            qb.orderBy(orderby, true);
        }
        List<T> list;
        // An empty sample yields no rows instead of every row in the table.
        if (fieldC == 0) {
            list = Collections.emptyList();
        } else {
            where.and(fieldC);
            list = qb.query();
        }
        return list;
    }


    public QueryBuilder<T, ID> queryQuerys(T t, long offset, long limit,
                                           String orderby) throws SQLException {
        QueryBuilder<T, ID> qb = this.queryBuilder();
        qb.offset(offset).limit(limit);
        Where<T, ID> where = qb.where();
        int fieldC = 0;
        for (FieldType fieldType : tableInfo.getFieldTypes()) {
            Object fieldValue = fieldType.getFieldValueIfNotDefault(t);
            if (fieldValue != null) {
                SelectArg selectArg = new SelectArg(fieldValue);
                where.eq(fieldType.getColumnName(), selectArg);
                fieldC++;
            }
        }
        if (orderby != null) {
            // orderByRaw inserts the string into the ORDER BY clause as written, so it may name
            // several columns and directions.
            qb.orderByRaw(orderby);
        }
        if (fieldC == 0) {
            // null signals that the sample had nothing to filter on, so callers must check for it
            // before using the builder.
            qb = null;
        } else {
            where.and(fieldC);
        }
        return qb;
    }


}
