/*
 * Saves each URL in the list as a new ContentUrl with flag false and the given site id. URLs for
 * which the inherited find already returns an entity are skipped. A null list does nothing.
 */
package com.galdedex.service.contenturl;

import com.galdedex.bean.book.ContentUrl;
import com.galdedex.service.base.DaoSupport;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ContentUrlServiceBean extends DaoSupport<ContentUrl> implements
		ContentUrlService {

	@Override
	public void addContentUrls(List<String> urls, Integer siteid) {
		if (urls == null) {
			return;
		}
		for (String url : urls) {
			ContentUrl curl = find(url);
			if (curl != null) {
				continue;
			}
			ContentUrl contentUrl = new ContentUrl(url, false);
			contentUrl.setSiteid(siteid);
			save(contentUrl);
		}
	}

}
