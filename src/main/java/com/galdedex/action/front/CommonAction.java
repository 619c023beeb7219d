/*
 * Base class for the front-end page actions. Each new instance reads config.properties, fills
 * siteInfo from it and sets template to the configured template's folder. Subclasses can add to
 * that folder path before returning a view.
 */
package com.galdedex.action.front;

import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.bean.config.SiteConfigInfo;
import com.galdedex.utils.PropertiesUtil;

public class CommonAction extends ActionSupport{

	private static final long serialVersionUID = 1L;
	
	protected SiteConfigInfo siteInfo = new SiteConfigInfo();
	protected String template;
	
	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public SiteConfigInfo getSiteInfo() {
		return siteInfo;
	}

	public void setSiteInfo(SiteConfigInfo siteInfo) {
		this.siteInfo = siteInfo;
	}


	public CommonAction(){
		PropertiesUtil util = new PropertiesUtil("config.properties");
		siteInfo.setProperties(util.getAllProperties());
		// With a configured template named default, template becomes
		// WEB-INF/page/templates/default.
		template = "WEB-INF/page/templates/" + siteInfo.getTemplate();
	}
}
