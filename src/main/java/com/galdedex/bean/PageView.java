/*
 * Holds one page of records plus the page-number window around the current page. After
 * construction with page size and current page, setTotalrecords derives totalpage and pageindex;
 * until then they stay 1 and 1..1.
 */
package com.galdedex.bean;

import java.util.List;

/**
 * 分页信息：当前页的记录、总页数，以及页面上显示的页码范围
 */
public class PageView<T> {
	/** 页面上最多显示的页码个数 */
	private static final int PAGECODE = 10;
	private List<T> records;
	private int totalrecords;
	private int totalpage = 1;
	private int maxresult;
	private int currentpage;
	private PageIndex pageindex = new PageIndex(1, 1);

	public PageView(int maxresult, int currentpage) {
		this.maxresult = maxresult;
		this.currentpage = currentpage;
	}

	public void setTotalrecords(int totalrecords) {
		this.totalrecords = totalrecords;
		// Ceiling division: 25 records at 10 per page give (25 + 9) / 10 = 3 pages; zero records
		// give 0 pages.
		this.totalpage = (totalrecords + maxresult - 1) / maxresult;
		// 当前页居中，窗口不超出 1..totalpage
		int first = Math.max(1, currentpage - PAGECODE / 2);
		int last = Math.min(totalpage, first + PAGECODE - 1);
		// Pulls the window left near the end: current page 14 of 15 gives first 9 and last 15,
		// then first = max(1, min(9, 6)) = 6, so pages 6..15 show.
		first = Math.max(1, Math.min(first, last - PAGECODE + 1));
		this.pageindex = new PageIndex(first, last);
	}

	public List<T> getRecords() {
		return records;
	}
	public void setRecords(List<T> records) {
		this.records = records;
	}
	public int getTotalrecords() {
		return totalrecords;
	}
	public int getTotalpage() {
		return totalpage;
	}
	public int getCurrentpage() {
		return currentpage;
	}
	public PageIndex getPageindex() {
		return pageindex;
	}

	public static class PageIndex {
		private final int firstindex;
		private final int lastindex;

		public PageIndex(int firstindex, int lastindex) {
			this.firstindex = firstindex;
			this.lastindex = lastindex;
		}
		public int getFirstindex() {
			return firstindex;
		}
		public int getLastindex() {
			return lastindex;
		}
	}
}
