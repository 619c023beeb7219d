/*
 * Generic JPA data access base: a subclass declared as DaoSupport<Book> gets counting, CRUD and
 * paged queries for Book. The entity class is read from the subclass's generic superclass as each
 * instance is built, and its simple name is spliced into every JPQL string. Reads run outside any
 * transaction (NOT_SUPPORTED), while save, update and delete use the class-level @Transactional.
 */
package com.galdedex.service.base;

import com.galdedex.bean.QueryResult;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * DAO 的通用实现，实体类由泛型参数取得
 */
@Transactional
public abstract class DaoSupport<T> implements DAO<T> {

	/**
	 * The runtime class must extend DaoSupport directly with a concrete type argument; otherwise
	 * the ParameterizedType cast fails when the instance is built.
	 */
	@SuppressWarnings("unchecked")
	protected Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass()
			.getGenericSuperclass()).getActualTypeArguments()[0];
	@PersistenceContext
	protected EntityManager em;

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public long getCount() {
		// A JPQL count yields a Long, hence the cast.
		return (Long) em.createQuery(
				"select count(o) from " + getEntityName() + " o")
				.getSingleResult();
	}

	@Override
	public void save(T entity) {
		em.persist(entity);
	}

	@Override
	public void update(T entity) {
		em.merge(entity);
	}

	@Override
	public void delete(Serializable... entityids) {
		for (Serializable id : entityids) {
			// getReference gives a proxy, so remove needs no separate load; all ids are removed
			// within the one transaction of this call.
			em.remove(em.getReference(entityClass, id));
		}
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public T find(Serializable entityid) {
		return em.find(entityClass, entityid);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public QueryResult<T> getScrollData() {
		return getScrollData(-1, -1);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public QueryResult<T> getScrollData(int firstindex, int maxresult) {
		// Every overload ends in the five-argument version, passing null for the parts it lacks.
		return getScrollData(firstindex, maxresult, null, null, null);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public QueryResult<T> getScrollData(int firstindex, int maxresult,
			LinkedHashMap<String, String> orderby) {
		return getScrollData(firstindex, maxresult, null, null, orderby);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public QueryResult<T> getScrollData(int firstindex, int maxresult,
			String wherejpql, Object[] queryParams) {
		return getScrollData(firstindex, maxresult, wherejpql, queryParams, null);
	}

	/**
	 * firstindex 为 -1 时不分页，返回全部记录
	 */
	@Override
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public QueryResult<T> getScrollData(int firstindex, int maxresult,
			String wherejpql, Object[] queryParams,
			LinkedHashMap<String, String> orderby) {
		String entityName = getEntityName();
		// A null or blank clause adds nothing; otherwise the clause must use the alias o and the
		// positional parameters ?1, ?2 in queryParams order.
		String where = (wherejpql == null || "".equals(wherejpql.trim())) ? ""
				: " where " + wherejpql;
		Query query = em.createQuery("select o from " + entityName + " o"
				+ where + buildOrderby(orderby));
		setQueryParams(query, queryParams);
		// Paging applies only when neither value is -1: firstindex 20 with maxresult 10 returns
		// rows 21 to 30.
		if (firstindex != -1 && maxresult != -1) {
			query.setFirstResult(firstindex).setMaxResults(maxresult);
		}
		QueryResult<T> qr = new QueryResult<T>();
		qr.setResultlist(query.getResultList());
		// The count query reuses the where clause and parameters but drops order by, so
		// totalrecord covers all matching rows, not just this page.
		query = em.createQuery("select count(o) from " + entityName + " o"
				+ where);
		setQueryParams(query, queryParams);
		qr.setTotalrecord((Long) query.getSingleResult());
		return qr;
	}

	protected static void setQueryParams(Query query, Object[] queryParams) {
		if (queryParams != null) {
			for (int i = 0; i < queryParams.length; i++) {
				// JPQL positional parameters start at 1, so element 0 binds ?1.
				query.setParameter(i + 1, queryParams[i]);
			}
		}
	}

	/**
	 * 例如 {hit=desc, id=asc} 生成 " order by o.hit desc,o.id asc"
	 */
	protected static String buildOrderby(LinkedHashMap<String, String> orderby) {
		if (orderby == null || orderby.size() == 0)
			return "";
		StringBuilder sb = new StringBuilder(" order by ");
		// LinkedHashMap keeps insertion order, which sets the sort priority; each key gets the
		// prefix o. and each value is copied as given.
		for (Map.Entry<String, String> entry : orderby.entrySet()) {
			sb.append("o.").append(entry.getKey()).append(' ')
					.append(entry.getValue()).append(',');
		}
		// Drops the comma after the last pair.
		return sb.deleteCharAt(sb.length() - 1).toString();
	}

	protected String getEntityName() {
		// Matches the JPA entity name unless @Entity sets a different one.
		return entityClass.getSimpleName();
	}
}
