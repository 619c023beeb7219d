/*
 * Shows one chapter. The chapter record comes from BookChapterService, but its text is read from a
 * .txt file under TXTPATH. The parent book is loaded alongside it, and the chapter service sets
 * the previous and next chapter links. Both objects then go into the action context for the view.
 */
package com.galdedex.action.front.book;

import com.opensymphony.xwork2.ActionContext;
import com.galdedex.action.front.CommonAction;
import com.galdedex.bean.book.BookChapter;
import com.galdedex.bean.book.BookInfo;
import com.galdedex.constant.CommonConstant;
import com.galdedex.service.bookinfo.BookInfoService;
import com.galdedex.service.bookinfo.chapter.BookChapterService;
import com.galdedex.utils.CommonUtil;
import com.galdedex.utils.WebTool;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;

public class ChapterAction extends CommonAction{

	private static final long serialVersionUID = 1L;
	
	@Resource private BookChapterService chapterService;
	@Resource private BookInfoService bookService;
	private Integer chapterid;
	

	public Integer getChapterid() {
		return chapterid;
	}

	public void setChapterid(Integer chapterid) {
		this.chapterid = chapterid;
	}


	public String getChapterById(){
		BookChapter chapter = chapterService.find(chapterid);
		// An unknown chapter id leads to a message view that links back to the site root.
		if (chapter == null) {
			ActionContext.getContext().put("message", "该章节不存在");
			ActionContext.getContext().put("urladdress", "/");
			return "message";
		}
		BookInfo bookInfo = bookService.find(chapter.getBookid());
		// The text sits at TXTPATH/<bookid>/<chapterid>.txt resolved to a disk path; for example,
		// chapter 7 of book 3 is read from .../3/7.txt.
		String filepath = ServletActionContext.getServletContext().getRealPath(CommonConstant.TXTPATH) + "/" + chapter.getBookid()
				+ "/" + chapterid + ".txt";
		chapter.setContent(CommonUtil.readFileContent(filepath));
		// The flags here are true, false, where the book page passes true, true.
		bookService.setInfo(bookInfo, true, false);
		// Sets the previous and next chapter links on the chapter before it is handed to the view.
		chapterService.setPreAndPostUrl(chapter);
		ActionContext.getContext().put("bookInfo", bookInfo);
		ActionContext.getContext().put("chapter", chapter);
		if (WebTool.isMHost(ServletActionContext.getRequest())) {
			template+="/mobile";
		}
		return "chapter";
	}
}
