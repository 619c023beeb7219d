/*
 * Holds a site's settings as eight plain strings and converts them to and from a string map. The
 * map keys are the field names, so a map built by generateMap can be fed straight back into
 * setProperties to restore the same values.
 */
package com.galdedex.bean.config;

import java.util.HashMap;
import java.util.Map;

public class SiteConfigInfo {
	private String siteurl;//域名
	private String sitename;//名称
	private String sitetitle;//标题
	private String sitekeyword;//关键词
	private String sitedescription;//描述
	private String urlwrite_tag;
	private String url_mode;
	private String template;
	
	public String getSiteurl() {
		return siteurl;
	}
	public void setSiteurl(String siteurl) {
		this.siteurl = siteurl;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public String getSitename() {
		return sitename;
	}
	public void setSitename(String sitename) {
		this.sitename = sitename;
	}
	public String getSitetitle() {
		return sitetitle;
	}
	public void setSitetitle(String sitetitle) {
		this.sitetitle = sitetitle;
	}
	public String getSitekeyword() {
		return sitekeyword;
	}
	public void setSitekeyword(String sitekeyword) {
		this.sitekeyword = sitekeyword;
	}
	public String getSitedescription() {
		return sitedescription;
	}
	public void setSitedescription(String sitedescription) {
		this.sitedescription = sitedescription;
	}
	public String getUrlwrite_tag() {
		return urlwrite_tag;
	}
	public void setUrlwrite_tag(String urlwrite_tag) {
		this.urlwrite_tag = urlwrite_tag;
	}
	public String getUrl_mode() {
		return url_mode;
	}
	public void setUrl_mode(String url_mode) {
		this.url_mode = url_mode;
	}
	
	/**
	 * Copies every field into a new HashMap, so changing the map afterwards does not touch this
	 * object. Fields that were never set are stored as null values under their keys.
	 */
	public Map<String, String> generateMap(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("sitename", sitename);
		map.put("sitetitle", sitetitle);
		map.put("sitekeyword", sitekeyword);
		map.put("sitedescription", sitedescription);
		map.put("urlwrite_tag", urlwrite_tag);
		map.put("url_mode", url_mode);
		map.put("template", template);
		map.put("siteurl", siteurl);
		return map;
	}
	/**
	 * Reads the same eight keys that generateMap writes. A key absent from the map sets its field
	 * to null, replacing any earlier value. Keys other than these eight are ignored. The map
	 * itself must not be null.
	 */
	public void setProperties(Map<String, String> map){
		this.sitename=map.get("sitename");
		this.sitetitle=map.get("sitetitle");
		this.sitekeyword=map.get("sitekeyword");
		this.sitedescription=map.get("sitedescription");
		this.urlwrite_tag=map.get("urlwrite_tag");
		this.url_mode=map.get("url_mode");
		this.template=map.get("template");
		this.siteurl=map.get("siteurl");
	}
}
