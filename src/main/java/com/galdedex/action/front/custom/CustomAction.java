/*
 * Struts action that returns the "index" result for a custom template page, first appending
 * "/mobile" to the inherited template path when WebTool reports the request as a mobile host.
 */
package com.galdedex.action.front.custom;

import com.galdedex.action.front.CommonAction;
import com.galdedex.utils.WebTool;

import org.apache.struts2.ServletActionContext;
import org.springframework.stereotype.Controller;

/**
 * 自定义模板处理
 */
@Controller
public class CustomAction extends CommonAction {
    private static final long serialVersionUID = 4476375183657718058L;
    /**模板名称(不带后缀)*/
    private String temname;
    private int page = 1;
    public int getPage() {
        return page;
    }
    public void setPage(int page) {
        this.page = page;
    }
    public String getTemname() {
        return temname;
    }
    public void setTemname(String temname) {
        this.temname = temname;
    }
    public String index(){
        // 手机模板处理
        if (WebTool.isMHost(ServletActionContext.getRequest())){
            // Appended rather than assigned, so it extends whatever template path CommonAction
            // already holds.
            template += "/mobile";
        }

        return "index";
    }
}
