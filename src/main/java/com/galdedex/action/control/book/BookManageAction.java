/*
 * Drives the admin book pages and two batch jobs that work through books a small group at a time,
 * one group or one book per request. index, edit, update and delete handle BookInfo records
 * through BookInfoService, and BookTypeService supplies the type list for editing. downLoadImg and
 * geneTxts each return the "automessage" result with an address to call next, so repeated page
 * loads carry the job on until no books are left. geneTxts keeps its progress in the session under
 * genetxtpage and genetxtBookInfo.
 */
package com.galdedex.action.control.book;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.bean.PageView;
import com.galdedex.bean.QueryResult;
import com.galdedex.bean.book.BookInfo;
import com.galdedex.bean.book.BookType;
import com.galdedex.constant.CommonConstant;
import com.galdedex.service.bookinfo.BookInfoService;
import com.galdedex.service.bookinfo.booktype.BookTypeService;
import com.galdedex.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.springframework.stereotype.Controller;

/**
 * 用于管理book管理
 * 
 * 
 */
@Controller
public class BookManageAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	@Resource
	private BookInfoService bookService;
	@Resource
	private BookTypeService bookTypeService;
	// 当前分页
	private int page = 1;
	// 搜索值
	private String titleorauthor;
	//用于接受前台传递的bookInfo对象
	private BookInfo bookInfo;

	public BookInfo getBookInfo() {
		return bookInfo;
	}

	public void setBookInfo(BookInfo bookInfo) {
		this.bookInfo = bookInfo;
	}

	public String getTitleorauthor() {
		return titleorauthor;
	}

	public void setTitleorauthor(String titleorauthor) {
		this.titleorauthor = titleorauthor;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	// 首页
	public String index() {
		// 获得分页信息
		PageView<BookInfo> pageView = new PageView<BookInfo>(
				CommonConstant.MAXRESULT, page);
		// 查询起始角标
		int firstIndex = (page - 1) * CommonConstant.MAXRESULT;
		// 参数数组
		String whereStr = "";
		List<Object> params = new ArrayList<Object>();
		// A blank or whitespace-only search leaves the where clause empty, so every book is
		// listed. Otherwise the trimmed text must exactly equal the title or the author, and it is
		// bound to both positional parameters.
		if (titleorauthor != null && !"".equals(titleorauthor.trim())) {
			whereStr = " o.title=?1 or o.author=?2 ";
			params.add(titleorauthor.trim());
			params.add(titleorauthor.trim());
		}
		//查询
		QueryResult<BookInfo> qr = bookService.getScrollData(firstIndex,
				CommonConstant.MAXRESULT, whereStr, params.toArray());
		// 设置好查询结果
		pageView.setRecords(qr.getResultlist());
		pageView.setTotalrecords((int) qr.getTotalrecord());
		//将查询结果保存到上下文
		ActionContext.getContext().put("pageView", pageView);
		return "index";
	}
    //打开编辑界面
	public String edit() {
		// Loads the stored book by the submitted id and gives the edit page every book type to
		// choose from.
		bookInfo = bookService.find(bookInfo.getId());
		List<BookType> bookTypes = bookTypeService.getScrollData()
				.getResultlist();
		ActionContext.getContext().put("bookTypes", bookTypes);
		return "edit";
	}
   //更新图书
	public String update() {
		//查询旧Book
		BookInfo oldBook = bookService.find(bookInfo.getId());
		//更新信息
		oldBook.setTitle(bookInfo.getTitle());
		// Only title, author, finish flag, intro, stars, hit and type are copied onto the stored
		// book. Other stored fields, such as imageurl and imgdowned, keep their saved values.
		oldBook.setAuthor(bookInfo.getAuthor());
		oldBook.setIsfinish(bookInfo.isIsfinish());
		oldBook.setIntro(bookInfo.getIntro());
		oldBook.setStars(bookInfo.getStars());
		oldBook.setHit(bookInfo.getHit());
		oldBook.setBooktype(bookInfo.getBooktype());
		//更新
		bookService.update(oldBook);
		//设置返回信息
		ActionContext.getContext().put("message", "修改成功");
		ActionContext.getContext().put("urladdress", "/control/book/index");
		return "message";
	}
	//删除
	public String delete() {
		//删除bookinfo
		bookService.delete(bookInfo.getId());
		//设置返回信息
		ActionContext.getContext().put("message", "删除成功");
		ActionContext.getContext().put("urladdress", "/control/book/index");
		return "message";
	}

	// 批量下载图片
	public String downLoadImg() {
		// 搜索未下载过图片的项
		String whereStr = " o.imgdowned=?1 ";
		List<Object> params = new ArrayList<Object>();
		// Selects only books whose imgdowned flag is still false.
		params.add(false);
		final int maxresult = 3;
		// Groups are three books each. The offset counts only pending books, and each processed
		// book drops out of the filter, so page 1 always starts at the first book not yet handled.
		final int firstindex = (page - 1) * maxresult;
		List<BookInfo> books = bookService.getScrollData(firstindex, maxresult,
				whereStr, params.toArray()).getResultlist();
		// An empty group means no pending books remain, so the chain ends with a link back to the
		// book list.
		if (books == null || books.size() == 0) {
			ActionContext.getContext().put("urladdress",
					"/control/book/index");
			ActionContext.getContext().put("message", "所有图片下载成功");
			return "automessage";
		}
		StringBuilder message = new StringBuilder();
		for (BookInfo book : books) {
			String imageurl = book.getImageurl();
			// 拼接图片保存名
			String imageSaveName = "/files/img/" + book.getBooktype() + "/"
					+ UUID.randomUUID() + this.getExt(imageurl);
			// 绝对路径
			String realPath = ServletActionContext.getServletContext()
					.getRealPath(imageSaveName);
			// 存在图片地址
			if (imageurl != null && imageurl.startsWith("http://")) {
				// 尝试下载图片
				if (CommonUtil.downLoadImg(book.getImageurl(), realPath)) {
					// 标志下载成功
					message.append(book.getImageurl()).append("下载成功\n");
					// 设置本地路径
					book.setImageurl(imageSaveName);
				} else {
					// 标志下载失败
					message.append(book.getImageurl()).append("下载失败\n");
					// 设置为空
					book.setImageurl("");
				}
			}
			//标志为已经处理过图片，没有网络图片地址的书也不再重复处理
			book.setImgdowned(true);
			//更新
			bookService.update(book);
		}
		// The follow-up address runs the next group after the delay.
		message.append("3秒后下载一下组图片");
		ActionContext.getContext().put("urladdress", "/control/book/downimg");
		ActionContext.getContext().put("message", message.toString());
		return "automessage";
	}

	// 获得文件的后缀
	private String getExt(String filepath) {
		// A null or empty address falls back to .jpg.
		if (filepath == null || "".equals(filepath)) {
			return ".jpg";
		}
		// 只在地址最后一段里找后缀，没有后缀时用.jpg
		String name = filepath.substring(filepath.lastIndexOf("/") + 1);
		if (name.lastIndexOf(".") == -1) {
			return ".jpg";
		}
		return name.substring(name.lastIndexOf("."));
	}
	//批量生成小说zip
	@SuppressWarnings("unchecked")
	public String geneTxts() {
		// The session list holds the current group's books that are still waiting. When the list
		// is missing or empty, a new group of three is loaded; otherwise one book is handled per
		// request.
		List<BookInfo> bookInfos = (List<BookInfo>) ActionContext.getContext()
				.getSession().get("genetxtBookInfo");
		if (bookInfos == null || bookInfos.size() == 0) {
			//开始新的生成过程
			Integer genetxtpage = (Integer) ActionContext.getContext()
					.getSession().get("genetxtpage");
			//初始化
			if (genetxtpage == null)
				genetxtpage = 0;
			//加1
			genetxtpage += 1;
			//初始下标，每组3本
			int firstIndex = (genetxtpage - 1) * 3;
			//查询bookinfo
			bookInfos = bookService.getScrollData(firstIndex, 3).getResultlist();
			// genetxtpage counts groups: the first pass sets it to 1 for offset 0, and the second
			// sets it to 2 for offset 3. An empty group removes the counter, so the next run
			// starts again at offset 0.
			if (bookInfos == null||bookInfos.size()==0) {
				ActionContext.getContext().put("message", "恭喜，所有小说zip生成完毕");
				//生成完毕，下次重新从第一组开始
				ActionContext.getContext().getSession().remove("genetxtpage");
				ActionContext.getContext().put("urladdress", "/control/book/index");
			} else {
				// The advanced counter and the new group are stored only when books were found.
				ActionContext.getContext().getSession().put("genetxtpage",
						genetxtpage);
				ActionContext.getContext().getSession().put(
						"genetxtBookInfo", bookInfos);
				ActionContext.getContext().put("message",
						"3秒后开始批量生成小说zip文件");
				ActionContext.getContext().put("urladdress",
						"/control/book/genetxts");
			}
			return "automessage";
		} else {
			// Handles the first book of the group, then drops it from the list read from the
			// session; once that list is empty, the next call loads a new group.
			BookInfo book = bookInfos.get(0);
			//生成txt
			bookService.geneTxt(book);
			//去除第一个bookinfo
			bookInfos.remove(0);
			ActionContext.getContext().put("message",
					"生成" + book.getTitle() + ".zip成功,3秒后生成下一部小说zip");
			ActionContext.getContext().put("urladdress",
					"/control/book/genetxts");
			return "automessage";
		}
	}
}
