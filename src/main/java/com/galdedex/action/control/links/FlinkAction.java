/*
 * Admin pages for friend links, backed by FlinkService. index builds one page of the listing, and
 * add only shows the blank form. insert, update and delete act on the flink bound from the
 * request, then show a message view that links back to the list.
 */
package com.galdedex.action.control.links;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.bean.PageView;
import com.galdedex.bean.QueryResult;
import com.galdedex.bean.links.FriendLink;
import com.galdedex.constant.CommonConstant;
import com.galdedex.service.links.FlinkService;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;

@Controller
public class FlinkAction extends ActionSupport{

	private static final long serialVersionUID = 1L;

	@Resource private FlinkService flinkService;
	/**
	 * Page numbers start at 1, and the field defaults to the first page when the request sends
	 * none.
	 */
	private int page = 1;
	private FriendLink flink;
	
	public FriendLink getFlink() {
		return flink;
	}

	public void setFlink(FriendLink flink) {
		this.flink = flink;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String index(){
		PageView<FriendLink> pageView = new PageView<FriendLink>(CommonConstant.MAXRESULT, page);
		// Turns the page number into a row offset; if MAXRESULT were 10, page 3 would start at row
		// 20.
		int firstIndex = (page - 1) * CommonConstant.MAXRESULT;
		QueryResult<FriendLink> qr = flinkService.getScrollData(firstIndex, CommonConstant.MAXRESULT);
		pageView.setRecords(qr.getResultlist());
		pageView.setTotalrecords((int)qr.getTotalrecord());
		ActionContext.getContext().put("pageView", pageView);
		return "index";
	}
	
	public String add(){
		return "add";
	}
	
	public String insert(){
		flinkService.save(flink);
		ActionContext.getContext().put("message", "友情链接添加成功");
		ActionContext.getContext().put("urladdress", "/control/flink/index");
		return "message";
	}
	
	public String edit(){
		// Only the id from the request is used, and the form is then filled from the stored
		// record.
		flink = flinkService.find(flink.getId());
		return "edit";
	}
	
	public String update(){
		flinkService.update(flink);
		ActionContext.getContext().put("message", "更新成功");
		ActionContext.getContext().put("urladdress", "/control/flink/index");
		return "message";
	}
	
	public String delete(){
		// Only flink.id needs to be bound for a delete; the rest of the object is ignored.
		flinkService.delete(flink.getId());
		ActionContext.getContext().put("message", "删除成功");
		ActionContext.getContext().put("urladdress", "/control/flink/index");
		return "message";
	}
}
