/*
 * Returns the home page view, and switches to the mobile subfolder of the template when WebTool
 * reports a mobile host.
 */
package com.galdedex.action.front;

import com.galdedex.utils.WebTool;

import org.apache.struts2.ServletActionContext;

public class IndexAction extends CommonAction{

	private static final long serialVersionUID = 1L;

	public String index(){
		
		if (WebTool.isMHost(ServletActionContext.getRequest())) {
			template+="/mobile";
		}
		return "index";
	}
}
