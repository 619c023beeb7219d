/*
 * Lists book types page by page and edits them through BookTypeService. index puts a PageView for
 * the requested page into the action context, and edit loads the stored type by id. update stores
 * the submitted type unless its filename belongs to a different type; in both cases it returns the
 * "message" result with a follow-up address.
 */
package com.galdedex.action.control.book;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.bean.PageView;
import com.galdedex.bean.QueryResult;
import com.galdedex.bean.book.BookType;
import com.galdedex.constant.CommonConstant;
import com.galdedex.service.bookinfo.booktype.BookTypeService;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;

/**
 * 图书分类管理
 * 
 * 
 */
@Controller
public class BookTypeManageAction extends ActionSupport {
	private static final long serialVersionUID = 1L;

	@Resource
	private BookTypeService bookTypeService;

	// 页码
	private int page = 1;

	private BookType bookType;

	public BookType getBookType() {
		return bookType;
	}

	public void setBookType(BookType bookType) {
		this.bookType = bookType;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * page is 1-based, and the PageView gets the same size and page as the query, so its counts
	 * match the slice that is returned.
	 */
	public String index() {
		// 获得分页信息
		PageView<BookType> pageView = new PageView<BookType>(
				CommonConstant.MAXRESULT, page);
		// 查询起始角标
		int firstIndex = (page - 1) * CommonConstant.MAXRESULT;
		// With a MAXRESULT of 20, page 2 gives an offset of (2 - 1) * 20 = 20.
		QueryResult<BookType> qr = bookTypeService.getScrollData(firstIndex,
				CommonConstant.MAXRESULT);
		// 设置好查询结果
		pageView.setRecords(qr.getResultlist());
		pageView.setTotalrecords((int) qr.getTotalrecord());
		ActionContext.getContext().put("pageView", pageView);
		return "index";
	}

	// 编辑图书类型
	public String edit() {
		// The submitted bookType only needs its id; the loaded record replaces it for the edit
		// page.
		bookType = bookTypeService.find(bookType.getId());
		return "edit";
	}
	//更新bookType
	public String update() {
		// Another stored type with this filename blocks the update; the type's own filename does
		// not. Nothing is saved and the user goes back to the edit page.
		BookType sameFilename = bookTypeService.findTypeByFilename(bookType.getFilename());
		if (sameFilename != null && !sameFilename.getId().equals(bookType.getId())) {
			ActionContext.getContext().put("message", "该文件名已经存在，请重新修改");
			ActionContext.getContext().put("urladdress",
					"/control/booktype/edit");
		} else {
			// The submitted object itself is passed to the service, not a copy merged onto the
			// stored record.
			bookTypeService.update(bookType);
			ActionContext.getContext().put("message", "更新成功");
			ActionContext.getContext().put("urladdress",
					"/control/booktype/index");
		}
		return "message";
	}
}
