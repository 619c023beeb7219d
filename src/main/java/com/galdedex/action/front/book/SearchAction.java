/*
 * Searches books by author or title for the search page. With no search word the page is shown
 * without any result list. Mobile hosts get the template's mobile subfolder.
 */
package com.galdedex.action.front.book;

import com.opensymphony.xwork2.ActionContext;
import com.galdedex.action.front.CommonAction;
import com.galdedex.bean.book.BookInfo;
import com.galdedex.constant.CommonConstant;
import com.galdedex.service.bookinfo.BookInfoService;
import com.galdedex.utils.WebTool;

import java.util.List;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.springframework.stereotype.Controller;

@Controller
public class SearchAction extends CommonAction{

	private static final long serialVersionUID = 1L;
	
	@Resource private BookInfoService bookService;
	
	private String wd;
	
	private int page = 1;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getWd() {
		return wd;
	}

	public void setWd(String wd) {
		this.wd = wd;
	}
	
	public String search(){
		// A null or empty wd skips the query, so searchlist is never put into the context.
		if(wd!=null&&!"".equals(wd)){
			// Matches wd exactly against either author or title by binding it to both positional
			// parameters, and fetches at most MAXRESULT rows starting from the first.
			List<BookInfo> searchlist = bookService.getScrollData(0, CommonConstant.MAXRESULT, " o.author=?1 or o.title=?2", new String[]{wd,wd}).getResultlist();
			bookService.setInfo(searchlist, false, true);
			ActionContext.getContext().put("searchlist", searchlist);
		}
		
		if (WebTool.isMHost(ServletActionContext.getRequest())) {
			template+="/mobile";
		}
		return "search";
	}

}
