/*
 * Paging parameters and results. pageNo and pageSize drive getFirstResult, and setCount is the
 * only setter that recomputes last and next, so setting pageNo or pageSize after the count leaves
 * those two stale until initialize runs again.
 */
package com.telroza.xiaoerke.common.persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页类。作为 DAO 方法的参数时，由 PaginationInterceptor 查询总数 count，并按 pageNo/pageSize 取出当前页。
 */
public class Page<T> {

	private int pageNo = 1; // 当前页码
	private int pageSize = 10; // 页面大小
	private long count; // 总记录数

	private int last; // 尾页索引
	private int next; // 下一页索引

	private List<T> list = new ArrayList<T>();

	private String orderBy; // 排序，如：updatedate desc

	public Page() {
	}

	public Page(int pageNo, int pageSize) {
		this(pageNo, pageSize, 0);
	}

	public Page(int pageNo, int pageSize, long count) {
		this(pageNo, pageSize, count, new ArrayList<T>());
	}

	public Page(int pageNo, int pageSize, long count, List<T> list) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.count = count;
		this.list = list;
		initialize();
	}

	/**
	 * 初始化尾页与下一页的页码（给出总数时即算好）
	 */
	public void initialize() {
		// Ceiling division: count 25 with size 10 gives (25+9)/10 = 3; a count of 0 or a size of 0
		// or less gives 1.
		last = pageSize > 0 ? (int) ((count + pageSize - 1) / pageSize) : 1;
		if (last < 1) {
			last = 1;
		}
		// On the last page, next stays at last, e.g. page 3 of 3 gives next 3.
		next = pageNo < last ? pageNo + 1 : last;
	}

	/**
	 * 查询的起始行（从0开始）
	 */
	public int getFirstResult() {
		// Page numbers below 2 count as page 1; pageNo 3 with size 10 starts at row 20.
		return (pageNo > 1 ? pageNo - 1 : 0) * pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
		initialize();
	}

	public int getLast() {
		return last;
	}

	public int getNext() {
		return next;
	}

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
}
