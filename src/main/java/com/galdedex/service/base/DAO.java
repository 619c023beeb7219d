/*
 * Declares the generic persistence contract that the services extend: a row count, save, update,
 * delete by one or more ids, find by id, and paged queries that return a QueryResult. The paged
 * queries can add a JPQL where clause with positional parameters and an ordering map.
 */
package com.galdedex.service.base;

import com.galdedex.bean.QueryResult;

import java.io.Serializable;
import java.util.LinkedHashMap;

public interface DAO<T> {
    
	public long getCount();

	public void save(T entity);

	public void update(T entity);

	public void delete(Serializable... entityids);

	public T find(Serializable entityid);

	public QueryResult<T> getScrollData();

	public QueryResult<T> getScrollData(int firstindex, int maxresult);

	/**
	 * The orderby map is a LinkedHashMap, so its keys keep the order they were put in.
	 */
	public QueryResult<T> getScrollData(int firstindex, int maxresult,LinkedHashMap<String, String> orderby);
	
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Object[] queryParams);
	
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Object[] queryParams, LinkedHashMap<String, String> orderby);

}
