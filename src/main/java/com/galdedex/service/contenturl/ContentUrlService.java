/*
 * Data access for content URLs, plus saving a whole list for one site.
 */
package com.galdedex.service.contenturl;

import com.galdedex.bean.book.ContentUrl;
import com.galdedex.service.base.DAO;

import java.util.List;

public interface ContentUrlService extends DAO<ContentUrl> {

	void addContentUrls(List<String> urls,Integer siteid);

}
