/*
 * MyBatis plugin on Executor.query that turns any query whose parameter holds a Page into a count
 * query plus a limited page query. It first runs a count over the original SQL on the executor's
 * own connection and stores it with page.setCount, then rewrites the statement with LIMIT ?,?
 * bound to two extra parameters and lets the executor run it. The rows go into page.list, and the
 * returnsPage cache decides whether the mapper gets that list or a one-element list holding the
 * Page.
 */
package com.telroza.xiaoerke.common.persistence.interceptor;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.scripting.defaults.DefaultParameterHandler;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

import com.telroza.xiaoerke.common.persistence.Page;

/**
 * 分页拦截器：查询的参数中有 Page（唯一参数，或多个参数时的任一个）时，
 * 先执行 select count(1) from (原SQL) t 设置 page.count，再给原 SQL 加上 LIMIT ?,? 取出当前页，
 * 结果放入 page.list。DAO 方法的返回类型是 Page 时返回这个 page。（MySQL/MariaDB）
 */
@Intercepts({ @Signature(type = Executor.class, method = "query", args = { MappedStatement.class, Object.class,
		RowBounds.class, ResultHandler.class }) })
public class PaginationInterceptor implements Interceptor {

	// Bound as additional parameters of the page BoundSql, which MyBatis's parameter handler
	// checks before the parameter object.
	private static final String OFFSET = "_page_offset";
	private static final String SIZE = "_page_size";

	/** 语句 id -> DAO 方法是否返回 Page */
	private final Map<String, Boolean> returnsPage = new ConcurrentHashMap<String, Boolean>();

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object intercept(Invocation invocation) throws Throwable {
		Object[] args = invocation.getArgs();
		MappedStatement ms = (MappedStatement) args[0];
		Object parameter = args[1];
		Page page = findPage(parameter);
		// Queries without a Page pass through unchanged, including any RowBounds.
		if (page == null) {
			return invocation.proceed();
		}
		Executor executor = (Executor) invocation.getTarget();
		BoundSql boundSql = ms.getBoundSql(parameter);
		String sql = boundSql.getSql().trim();
		// A trailing semicolon is dropped because the SQL gets wrapped in a subquery and followed
		// by LIMIT; "select * from a;" would otherwise become invalid.
		if (sql.endsWith(";")) {
			sql = sql.substring(0, sql.length() - 1);
		}

		// The count runs on the transaction's own connection, so it sees the same data as the page
		// query; e.g. count 25 with pageSize 10 sets last to 3.
		page.setCount(count(executor.getTransaction().getConnection(), ms, parameter, boundSql, sql));

		// Copied so the original list stays as it was; the two mappings go last because LIMIT ?,?
		// follows every original placeholder.
		List<ParameterMapping> mappings = new ArrayList<ParameterMapping>(boundSql.getParameterMappings());
		mappings.add(new ParameterMapping.Builder(ms.getConfiguration(), OFFSET, Integer.class).build());
		mappings.add(new ParameterMapping.Builder(ms.getConfiguration(), SIZE, Integer.class).build());
		BoundSql pageSql = copy(ms, boundSql, sql + " LIMIT ?,?", mappings, parameter);
		// For pageNo 3 and pageSize 10 this binds LIMIT 20,10.
		pageSql.setAdditionalParameter(OFFSET, page.getFirstResult());
		pageSql.setAdditionalParameter(SIZE, page.getPageSize());

		// MyBatis shares and caches the original MappedStatement, so a copy carrying the page SQL
		// is passed in its place for this call.
		args[0] = copy(ms, pageSql);
		// Reset so that no in-memory RowBounds skipping is applied on top of the LIMIT.
		args[2] = RowBounds.DEFAULT;
		List list = (List) invocation.proceed();
		page.setList(list);
		// A DAO method declared to return Page is served through selectOne, which takes the first
		// list element, so wrapping the page in a one-element list hands it the Page.
		if (isReturnsPage(ms.getId())) {
			return Collections.singletonList(page);
		}
		return list;
	}

	/**
	 * 参数中的 Page：参数本身，或多个参数（Map）中的一个
	 */
	private static Page<?> findPage(Object parameter) {
		// Only the first Page found among the map values is used; with two different Page
		// arguments, the map's iteration order decides which one.
		if (parameter instanceof Page) {
			return (Page<?>) parameter;
		}
		if (parameter instanceof Map) {
			for (Object value : ((Map<?, ?>) parameter).values()) {
				if (value instanceof Page) {
					return (Page<?>) value;
				}
			}
		}
		return null;
	}

	private static long count(Connection connection, MappedStatement ms, Object parameter, BoundSql boundSql,
			String sql) throws SQLException {
		// The original SQL becomes a derived table, so GROUP BY, DISTINCT and joins still count
		// correctly; "select id from a where x=?" becomes "select count(1) from (select id from a
		// where x=?) t" with the same mappings.
		BoundSql countSql = copy(ms, boundSql, "select count(1) from (" + sql + ") t",
				boundSql.getParameterMappings(), parameter);
		// The statement and result set are closed in finally blocks; the connection is left open
		// because it belongs to the transaction.
		PreparedStatement ps = connection.prepareStatement(countSql.getSql());
		try {
			new DefaultParameterHandler(ms, parameter, countSql).setParameters(ps);
			ResultSet rs = ps.executeQuery();
			try {
				// An empty result counts as 0.
				return rs.next() ? rs.getLong(1) : 0;
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
	}

	/**
	 * 新的 BoundSql，带上原 BoundSql 的附加参数（foreach 等产生的）
	 */
	private static BoundSql copy(MappedStatement ms, BoundSql boundSql, String sql, List<ParameterMapping> mappings,
			Object parameter) {
		BoundSql result = new BoundSql(ms.getConfiguration(), sql, mappings, parameter);
		for (ParameterMapping mapping : boundSql.getParameterMappings()) {
			String property = mapping.getProperty();
			if (boundSql.hasAdditionalParameter(property)) {
				// Additional parameters, such as foreach item variables, are copied under their
				// root name; "item.id" or "list[0]" copies "item" or "list". Without this step the
				// new BoundSql could not resolve those placeholders when binding.
				String name = property.split("[.\\[]")[0];
				result.setAdditionalParameter(name, boundSql.getAdditionalParameter(name));
			}
		}
		return result;
	}

	/**
	 * 与原语句相同、SQL 为给定 BoundSql 的语句
	 */
	private static MappedStatement copy(MappedStatement ms, final BoundSql boundSql) {
		// The SqlSource ignores its argument and returns the fixed BoundSql, so this copy fits
		// only the current invocation.
		MappedStatement.Builder builder = new MappedStatement.Builder(ms.getConfiguration(), ms.getId(),
				new SqlSource() {
					@Override
					public BoundSql getBoundSql(Object parameterObject) {
						return boundSql;
					}
				}, ms.getSqlCommandType());
		// Copies the settings that affect execution, caching and result mapping, so results map
		// the same way as with the original statement.
		builder.resource(ms.getResource());
		builder.fetchSize(ms.getFetchSize());
		builder.statementType(ms.getStatementType());
		builder.keyGenerator(ms.getKeyGenerator());
		if (ms.getKeyProperties() != null) {
			// The builder takes a single comma-separated string, while the statement holds an
			// array, which is null when no key properties are set.
			builder.keyProperty(String.join(",", ms.getKeyProperties()));
		}
		builder.timeout(ms.getTimeout());
		builder.parameterMap(ms.getParameterMap());
		builder.resultMaps(ms.getResultMaps());
		builder.resultSetType(ms.getResultSetType());
		builder.cache(ms.getCache());
		builder.flushCacheRequired(ms.isFlushCacheRequired());
		builder.useCache(ms.isUseCache());
		builder.databaseId(ms.getDatabaseId());
		return builder.build();
	}

	/**
	 * 语句 id（DAO 接口全名.方法名）对应的 DAO 方法是否返回 Page
	 */
	private boolean isReturnsPage(String id) {
		// Cached per statement id so class loading and the method scan run once per statement
		// rather than on every paged query.
		Boolean result = returnsPage.get(id);
		if (result == null) {
			result = false;
			int dot = id.lastIndexOf('.');
			try {
				// Statement ids are the mapper interface name plus the method name; any overload
				// with that name that returns Page makes the result true.
				for (Method method : Resources.classForName(id.substring(0, dot)).getMethods()) {
					if (method.getName().equals(id.substring(dot + 1))
							&& Page.class.isAssignableFrom(method.getReturnType())) {
						result = true;
					}
				}
			} catch (ClassNotFoundException e) {
				// 不是 DAO 接口的语句
			}
			// False is cached too, including for ids whose prefix is not a loadable class.
			returnsPage.put(id, result);
		}
		return result;
	}

	@Override
	public Object plugin(Object target) {
		// Plugin.wrap proxies only targets that match the @Intercepts signature, i.e. Executor
		// instances.
		return Plugin.wrap(target, this);
	}

	@Override
	public void setProperties(Properties properties) {
	}
}
