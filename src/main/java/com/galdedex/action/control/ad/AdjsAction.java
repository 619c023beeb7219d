/*
 * Serves the ad management pages: a paged list, edit and add forms, and insert, update and delete
 * on Adjs records through AdjsService. The methods read the page and ad fields, which come in
 * through their setters. The write operations put a message and a follow-up address into the
 * action context and return the shared "message" result.
 */
package com.galdedex.action.control.ad;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.bean.PageView;
import com.galdedex.bean.QueryResult;
import com.galdedex.bean.ad.Adjs;
import com.galdedex.constant.CommonConstant;
import com.galdedex.service.ad.AdjsService;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;

/**
 * 广告管理，包含编辑js广告
 * 
 * 
 */
@Controller
public class AdjsAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	@Resource
	private AdjsService adService;

	private int page = 1;
	private Adjs ad;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public Adjs getAd() {
		return ad;
	}

	public void setAd(Adjs ad) {
		this.ad = ad;
	}

	// 首页
	public String index() {
		// The records are this page's slice of MAXRESULT rows.
		PageView<Adjs> pageView = new PageView<Adjs>(CommonConstant.MAXRESULT, page);
		// The offset is (page - 1) * MAXRESULT, so with a MAXRESULT of 10, page 3 starts at row 20
		// and page 1 starts at row 0.
		QueryResult<Adjs> qr = adService.getScrollData((page - 1) * CommonConstant.MAXRESULT, CommonConstant.MAXRESULT);
		// 设置好查询结果
		pageView.setRecords(qr.getResultlist());
		pageView.setTotalrecords((int) qr.getTotalrecord());

		ActionContext.getContext().put("pageView", pageView);
		return "index";
	}

	// 打开编辑页面
	public String edit() {

		// The submitted ad only needs its id; the stored record replaces it so the edit page shows
		// saved values.
		ad = adService.find(ad.getId());
		return "edit";
	}

	// 打开添加广告页面
	public String add() {
		return "add";
	}

	// 插入广告
	public String insert() {
		// Ad filenames must be unique, so a duplicate saves nothing and sends the user back to the
		// add page.
		if (adService.isExist(ad.getFilename())) {
			ActionContext.getContext().put("message", "文件名已经存在，请重新输入");
			ActionContext.getContext().put("urladdress", "/control/ad/add");
		} else {
			adService.save(ad);
			ActionContext.getContext().put("message", "广告添加成功");
			ActionContext.getContext().put("urladdress", "/control/ad/index");
		}
		return "message";
	}

	// 更新广告
	public String update() {
		adService.update(ad);
		ActionContext.getContext().put("message", "广告修改成功");
		ActionContext.getContext().put("urladdress", "/control/ad/index");
		return "message";
	}

	public String delete() {
		// delete takes both values, so the request must supply the filename as well as the id.
		adService.delete(ad.getId(),ad.getFilename());
		ActionContext.getContext().put("message", "广告删除成功");
		ActionContext.getContext().put("urladdress", "/control/ad/index");
		return "message";
	}
}
