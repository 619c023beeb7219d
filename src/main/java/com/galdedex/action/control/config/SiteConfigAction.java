/*
 * Lets an admin edit the site settings kept in config.properties. index loads every property into
 * a SiteConfigInfo for the edit view. update takes the SiteConfigInfo bound from the submitted
 * form, writes it back to the file and flushes the cache.
 */
package com.galdedex.action.control.config;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.action.cache.CacheManager;
import com.galdedex.bean.config.SiteConfigInfo;
import com.galdedex.utils.PropertiesUtil;

import java.util.Map;

import org.springframework.stereotype.Controller;

@Controller
public class SiteConfigAction extends ActionSupport{
	
    private static final long serialVersionUID = 1L;
    
    /**
     * One properties helper per action instance, built on the same file name for both reading and
     * writing.
     */
    private PropertiesUtil properUtil = new PropertiesUtil("config.properties");
    private SiteConfigInfo siteConfigInfo;

	public SiteConfigInfo getSiteConfigInfo() {
		return siteConfigInfo;
	}

	public void setSiteConfigInfo(SiteConfigInfo siteConfigInfo) {
		this.siteConfigInfo = siteConfigInfo;
	}
    
    public String index(){
    	Map<String, String> map = properUtil.getAllProperties();
    	siteConfigInfo = new SiteConfigInfo();
    	siteConfigInfo.setProperties(map);
    	return "edit";
    }
    
    /**
     * Expects siteConfigInfo to have been bound from the form; generateMap turns it back into
     * key/value pairs before they are written.
     */
    public String update(){
    	Map<String, String> map = siteConfigInfo.generateMap();
    	properUtil.setProperties(map);
		// The whole cache is flushed after the write so that cached content built from the old
		// settings is cleared.
		CacheManager.getInstance(null).flushAll();
		ActionContext.getContext().put("message", "网站配置成功,更新缓存成功");
		ActionContext.getContext().put("urladdress", "/control/systemconfig/site/index");
    	return "message";
    }
    
    
}
