/*
 * Manages the stored site collection rules. index pages through them four at a time. The add,
 * edit, update and delete handlers work on a SiteInfo bound from request parameters and report
 * through the "message" result with the rule list as return address.
 */
package com.galdedex.action.control.collect;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.bean.PageView;
import com.galdedex.bean.QueryResult;
import com.galdedex.bean.collect.SiteInfo;
import com.galdedex.service.siteinfo.SiteInfoService;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;

/**
 * 功能说明：采集配置信息管理类
 */
@Controller
public class CollectConfigAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	@Resource
	private SiteInfoService siteInfoSerive;
	
	private SiteInfo siteinfo;
	
	/**
	 * 1-based page number from the request; index turns page 3 into offset (3-1)*4 = 8 with 4
	 * rows.
	 */
	private int page=1;
	
	/**
	 * Lets the shared "add" view tell a new rule (addSiteReg) from an existing one loaded by
	 * editSiteReg.
	 */
	private boolean isedit=false;
	
	public boolean isIsedit() {
		return isedit;
	}

	public void setIsedit(boolean isedit) {
		this.isedit = isedit;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public SiteInfo getSiteinfo() {
		return siteinfo;
	}

	public void setSiteinfo(SiteInfo siteinfo) {
		this.siteinfo = siteinfo;
	}

	/**
	 * 函数说明：显示所有网站采集的配置规则
	 */
	public String index(){
		// The PageView and the query both use a page size of 4; changing one without the other
		// misaligns the pager with the rows.
		PageView<SiteInfo> pageView=new PageView<SiteInfo>(4,page);
		QueryResult<SiteInfo> qr=siteInfoSerive.getScrollData((page-1)*4, 4);
		pageView.setRecords(qr.getResultlist());
		pageView.setTotalrecords((int)qr.getTotalrecord());
		ActionContext.getContext().put("pageView", pageView);
		return "index";
	}
	
	/**
	 * 函数说明：跳转到增加规则页面
	 */
	public String addSiteReg(){
		isedit=false;
		return "add";
	}
	
	/**
	 * 函数说明：添加网站采集配置规则
	 */
	public String insertSiteReg(){
		siteInfoSerive.save(siteinfo);
		ActionContext.getContext().put("urladdress", "/control/collect/index");
		ActionContext.getContext().put("message", "增加采集规则成功");
		return "message";
	}
	
	/**
	 * 函数说明：编辑网站采集配置规则
	 */
	public String editSiteReg(){
		siteinfo=siteInfoSerive.find(siteinfo.getId());
		isedit=true;
		return "add";
	}
	
	/**
	 * 函数说明：更新网站采集配置规则
	 */
	public String updateSiteReg(){
		siteInfoSerive.update(siteinfo);
		ActionContext.getContext().put("urladdress", "/control/collect/index");
		ActionContext.getContext().put("message", "更新采集规则成功");
		return "message";
	}
	
	/**
	 * 函数说明：删除网站采集配置规则
	 */
	public String delete(){
		siteInfoSerive.delete(siteinfo.getId());
		ActionContext.getContext().put("urladdress", "/control/collect/index");
		ActionContext.getContext().put("message", "删除采集规则成功");
		return "message";
	}
}
