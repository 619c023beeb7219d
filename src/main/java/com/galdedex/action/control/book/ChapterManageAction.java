/*
 * Lists, edits, renames and deletes the chapters of one book through BookChapterService. bookid
 * and bookname come with each request: index filters by bookid, and delete and update put both
 * into the return address, so the list reopens for the same book. chapterid picks the chapter for
 * edit, update and delete. title is both the search text in index and the new name in update.
 */
package com.galdedex.action.control.book;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.bean.PageView;
import com.galdedex.bean.QueryResult;
import com.galdedex.bean.book.BookChapter;
import com.galdedex.constant.CommonConstant;
import com.galdedex.service.bookinfo.chapter.BookChapterService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;

/**
 * 管理章节
 * 
 * 
 */
@Controller
public class ChapterManageAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	@Resource
	private BookChapterService chapterService;
	// 书籍id
	private Integer bookid;
	private String bookname;
	// 当前页码
	private int page = 1;
	// 搜索值
	private String title;
	// 章节id
	private int chapterid;

	public int getChapterid() {
		return chapterid;
	}

	public void setChapterid(int chapterid) {
		this.chapterid = chapterid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public Integer getBookid() {
		return bookid;
	}

	public void setBookid(Integer bookid) {
		this.bookid = bookid;
	}

	public String index() {
		// 获得分页信息
		PageView<BookChapter> pageView = new PageView<BookChapter>(
				CommonConstant.MAXRESULT, page);
		// 查询起始角标
		int firstIndex = (page - 1) * CommonConstant.MAXRESULT;
		// 参数数组
		String whereStr = " o.bookid=?1 ";
		// bookid is always bound as ?1, so the list covers a single book. A non-blank title adds
		// an exact, trimmed match as ?2.
		List<Object> params = new ArrayList<Object>();
		params.add(bookid);
		if (title != null && !"".equals(title.trim())) {
			whereStr += " and o.title=?2";
			params.add(title.trim());
		}
		// With a MAXRESULT of 10, page 2 starts at row 10 of that book's chapters.
		QueryResult<BookChapter> qr = chapterService.getScrollData(firstIndex,
				CommonConstant.MAXRESULT, whereStr, params.toArray());
		// 设置好查询结果
		pageView.setRecords(qr.getResultlist());
		pageView.setTotalrecords((int) qr.getTotalrecord());

		ActionContext.getContext().put("pageView", pageView);
		return "chapterindex";
	}

	public String delete() {
		// Deletes by chapterid alone; bookid and bookname are used only to build the return
		// address.
		chapterService.delete(chapterid);
		ActionContext.getContext().put("message", "删除成功");
		ActionContext.getContext().put("urladdress",
				"/control/book/chapter/chapterlist?bookid=" + bookid + "&bookname=" + bookname);
		return "message";
	}

	//编辑章节
	public String edit() {
		// The chapter goes into the context under "chapter", because the action has no chapter
		// property for the page to read.
		BookChapter chapter = chapterService.find(chapterid);
		ActionContext.getContext().put("chapter", chapter);
		return "edit";
	}
	//更新章节
	public String update() {
		BookChapter chapter = chapterService.find(chapterid);
		// Only the title changes, and it is stored as sent, without trimming, so a missing title
		// is passed on as null.
		chapter.setTitle(title);
		//更新
		chapterService.update(chapter);
		ActionContext.getContext().put("message", "修改成功");
		ActionContext.getContext().put("urladdress",
				"/control/book/chapter/chapterlist?bookid=" + bookid + "&bookname=" + bookname);
		return "message";
	}

}
