/*
 * Holds one page of results with the window used to fetch it. The paged constructor clamps the
 * requested page into range and derives firstResult from it. Setters change only their own field,
 * so firstResult stays as it was computed.
 */
package com.talvirio.component.utils;

import java.util.List;

/**
 * <b>功能: 分页对象</b>
 * <p>
 * 分页对象，页号从1开始；小于1的页号按第1页，超过最后一页的页号按最后一页
 */
public class Page<T> {

	/**
	 * 当前页号
	 */
	private int pageIndex;

	/**
	 * 首条记录下标
	 */
	private int firstResult;

	/**
	 * 每页记录数
	 */
	private int maxResults;

	/**
	 * 总记录数
	 */
	private int totalRows;

	private List<T> list;

	/**
	 * 不分页：全部记录为一页
	 */
	public Page(int totalRows) {
		this.pageIndex = 1;
		this.firstResult = 0;
		this.maxResults = totalRows;
		this.totalRows = totalRows;
	}

	public Page(int pageSize, int pageIndex, int totalRows) {
		// Ceiling division: 3 rows at 2 per page give (3+1)/2 = 2 pages; a pageSize of 0 would
		// divide by zero.
		int lastPage = (totalRows + pageSize - 1) / pageSize;
		if (pageIndex > lastPage) {
			pageIndex = lastPage;
		}
		// This runs after the upper clamp, so 0 rows (lastPage 0) still end on page 1 with
		// firstResult 0; 2 rows with size 1 and page 5 become page 2 with firstResult 1.
		if (pageIndex < 1) {
			pageIndex = 1;
		}
		this.pageIndex = pageIndex;
		this.firstResult = (pageIndex - 1) * pageSize;
		this.maxResults = pageSize;
		this.totalRows = totalRows;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getFirstResult() {
		return firstResult;
	}

	public int getMaxResults() {
		return maxResults;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
