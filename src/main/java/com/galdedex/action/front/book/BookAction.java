/*
 * Shows the detail page for one book, looked up by the bookid request parameter. It counts the
 * visit and has the service fill in extra information. It then puts the book and its zip download
 * path into the action context for the view.
 */
package com.galdedex.action.front.book;

import com.opensymphony.xwork2.ActionContext;
import com.galdedex.action.front.CommonAction;
import com.galdedex.bean.book.BookInfo;
import com.galdedex.constant.CommonConstant;
import com.galdedex.service.bookinfo.BookInfoService;
import com.galdedex.utils.WebTool;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.springframework.stereotype.Controller;

@Controller
public class BookAction extends CommonAction{

	private static final long serialVersionUID = 1L;
	
	@Resource private BookInfoService bookService;
	private Integer bookid;

	public Integer getBookid() {
		return bookid;
	}

	public void setBookid(Integer bookid) {
		this.bookid = bookid;
	}
	

	public String getBookById(){
		BookInfo bookInfo = bookService.find(bookid);
		// An unknown id leads to a message view that links back to the site root, and no hit count
		// is changed.
		if (bookInfo == null) {
			ActionContext.getContext().put("message", "该小说不存在");
			ActionContext.getContext().put("urladdress", "/");
			return "message";
		}
		// Every successful view adds one to the hit counter and saves it before the page is built.
		bookInfo.setHit(bookInfo.getHit() +1);
		bookService.update(bookInfo);
		bookService.setInfo(bookInfo, true, true);
		// For bookid 42 titled X, this gives TXTPATH/42/X.zip.
		String booktxturl = CommonConstant.TXTPATH + "/" + bookid + "/" + bookInfo.getTitle() + ".zip";
		
		ActionContext.getContext().put("booktxturl", booktxturl);
		ActionContext.getContext().put("bookInfo", bookInfo);
		
		// Adding /mobile makes the result use the template's mobile subfolder.
		if (WebTool.isMHost(ServletActionContext.getRequest())) {
			template+="/mobile";
		}
		return "book";
	}
}
