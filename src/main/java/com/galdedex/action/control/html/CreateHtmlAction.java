/*
 * Makes a static copy of the home page by fetching the page served locally at /index as UTF-8 text
 * and saving that text as a file.
 */
package com.galdedex.action.control.html;

import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.utils.BookCollectUtil;
import com.galdedex.utils.CommonUtil;

import org.apache.struts2.ServletActionContext;
import org.springframework.stereotype.Controller;

@Controller
public class CreateHtmlAction extends ActionSupport{

	private static final long serialVersionUID = 1L;
	
	public String createHtml(){
		String index = BookCollectUtil.getWebContentByUrl("http://127.0.0.1:8080/index", "utf-8");
		// The file goes at the web application root as index.html, and returning NONE means no
		// view is rendered afterwards.
		String path = ServletActionContext.getServletContext().getRealPath("/") + "index.html";
		CommonUtil.saveStringToFile(path, index, "utf-8");
		return NONE;
	}

}
