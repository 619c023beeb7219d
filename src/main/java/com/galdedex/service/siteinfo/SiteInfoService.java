package com.galdedex.service.siteinfo;

import com.galdedex.bean.collect.SiteInfo;
import com.galdedex.service.base.DAO;

import java.util.Map;

/**
 * Site collection settings. The list getters split a stored multi-line field into one entry per
 * line, and replaceContent rewrites placeholders in place.
 */
public interface SiteInfoService extends DAO<SiteInfo> {

	/**
	 * 查询此域名的站点是否已经存在
	 * 
	 * @param domain
	 *            域名
	 * @return true ,已经存在；false，不存在
	 */
	boolean findByDomain(String domain);

	/**
	 * 替换模版符合为正则匹配称号
	 * 
	 * @param info
	 * 
	 */
	void replaceContent(SiteInfo info);

	/**
	 * 获取书籍列表页
	 * 
	 * @param info
	 * @return
	 */
	String[] getListUrls(SiteInfo info);

	/**
	 * 获取被替换的内容列表
	 * 
	 * @param info
	 * @return
	 */
	String[] getListOldStr(SiteInfo info);

	/**
	 * 获取替换的内容列表
	 * 
	 * @param info
	 * @return
	 */
	String[] getListNewStr(SiteInfo info);

	/**
	 * 获取正则替换的map
	 * 
	 * @param info
	 * @return
	 */
	Map<String, String> getRegMap(SiteInfo info);

}
