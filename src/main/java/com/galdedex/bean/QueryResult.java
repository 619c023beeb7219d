/*
 * Pairs one page of rows with the count of all rows matching the same query;
 * DaoSupport.getScrollData fills both from two separate queries.
 */
package com.galdedex.bean;

import java.util.List;

/**
 * 一页查询结果及总记录数
 */
public class QueryResult<T> {
	private List<T> resultlist;
	private long totalrecord;

	public List<T> getResultlist() {
		return resultlist;
	}
	public void setResultlist(List<T> resultlist) {
		this.resultlist = resultlist;
	}
	public long getTotalrecord() {
		return totalrecord;
	}
	public void setTotalrecord(long totalrecord) {
		this.totalrecord = totalrecord;
	}
}
