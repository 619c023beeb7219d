/*
 * Manages per-site scraping rules. replaceContent swaps each placeholder token in the stored rule
 * strings, such as [!title], for a regex fragment from CollectConstant. getRegMap then gathers the
 * book-detail rules under CollectConstant keys, so it holds regexes only if replaceContent has run
 * on the same SiteInfo first. The three split methods turn multi-line text fields into one array
 * entry per line. findByDomain reports whether a site with that domain is already stored.
 */
package com.galdedex.service.siteinfo;

import com.galdedex.bean.collect.SiteInfo;
import com.galdedex.constant.CollectConstant;
import com.galdedex.service.base.DaoSupport;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.Query;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class SiteInfoServiceBean extends DaoSupport<SiteInfo> implements
		SiteInfoService {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galdedex.service.siteinfo.SiteInfoService#findByDomain(java.lang.String)
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public boolean findByDomain(String domain) {
		// Counts sites whose domain equals the argument exactly. It runs read-only with no
		// transaction, and any count above zero returns true.
		Query query = em
				.createQuery("select count(o) from SiteInfo o where o.domain=?1");
		query.setParameter(1, domain);
		long count = (Long) query.getSingleResult();
		if (count > 0) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galdedex.service.siteinfo.SiteInfoService#replaceContent(com.galdedex.bean
	 * .collect.SiteInfo)
	 */
	@Override
	public void replaceContent(SiteInfo info) {
		if (info != null) {
			String titleReg = info.getTitleReg();
			String imageurl = info.getImgurlReg();
			String author = info.getAuthorReg();
			String intro = info.getIntroReg();
			String chapter = info.getChaptertitleAndUrlReg();
			String chapterContent = info.getChapterContentReg();
			String booktype = info.getBooktypeReg();
			String bookstate = info.getStateReg();
			String updatetime = info.getUpdatetimeReg();
			String contentUrlReg = info.getContentUrlReg();

			// String.replace matches the placeholder literally, with no regex, and changes every
			// occurrence. For example, "<h1>[!title]</h1>" in the title rule gets the title
			// fragment in place of the token. Null rules are skipped and written back as null.
			if (contentUrlReg != null) {
				contentUrlReg = contentUrlReg.replace("[!contenturl]",
						CollectConstant.URLREGSTR);
			}
			if (booktype != null) {
				booktype = booktype
						.replace("[!booktype]", CollectConstant.TITLEREGSTR);
			}
			if (bookstate != null) {
				bookstate = bookstate
						.replace("[!bookstate]", CollectConstant.TITLEREGSTR);
			}
			if (updatetime != null) {
				updatetime = updatetime
						.replace("[!updatetime]", CollectConstant.TITLEREGSTR);
			}
			if (titleReg != null) {
				titleReg = titleReg
						.replace("[!title]", CollectConstant.TITLEREGSTR);
			}
			if (imageurl != null) {
				imageurl = imageurl
						.replace("[!imageurl]", CollectConstant.URLREGSTR);
			}
			if (author != null) {
				author = author
						.replace("[!author]", CollectConstant.TITLEREGSTR);
			}
			if (intro != null) {
				intro = intro
						.replace("[!intro]", CollectConstant.CONTENTREGSTR);
			}
			// The chapter rule holds two placeholders: the link part gets the URL fragment and the
			// title part gets the title fragment.
			if (chapter != null) {
				chapter = chapter
						.replace("[!chapterurl]", CollectConstant.URLREGSTR);
				chapter = chapter.replace("[!chaptertitle]",
						CollectConstant.TITLEREGSTR);
			}
			if (chapterContent != null) {
				chapterContent = chapterContent.replace(
						"[!chapterContent]",
						CollectConstant.CONTENTREGSTR);
			}
			// All ten rules are written back, including the null ones and those without
			// placeholders, so the SiteInfo is changed in place.
			info.setBooktypeReg(booktype);
			info.setStateReg(bookstate);
			info.setUpdatetimeReg(updatetime);
			info.setTitleReg(titleReg);
			info.setImgurlReg(imageurl);
			info.setAuthorReg(author);
			info.setIntroReg(intro);
			info.setChaptertitleAndUrlReg(chapter);
			info.setChapterContentReg(chapterContent);
			info.setContentUrlReg(contentUrlReg);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galdedex.service.siteinfo.SiteInfoService#getListUrls(com.galdedex.bean.collect
	 * .SiteInfo)
	 */
	@Override
	public String[] getListUrls(SiteInfo info) {
		if (info != null) {
			String listurl = info.getListUrl();
			if (listurl != null) {
				// A run of CR and LF characters counts as one separator, so "a\r\n\r\nb" gives [a,
				// b] and trailing breaks add nothing. A leading break still gives an empty first
				// entry. A null info or field returns null rather than an empty array.
				return listurl.split("[\n\r]+");
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galdedex.service.siteinfo.SiteInfoService#getListOldStr(com.galdedex.bean.collect
	 * .SiteInfo)
	 */
	@Override
	public String[] getListOldStr(SiteInfo info) {
		if (info != null) {
			String oldcontent = info.getOldcontent();
			if (oldcontent != null) {
				// Splits the same way as getListUrls, with the same null and blank-line behaviour.
				return oldcontent.split("[\n\r]+");
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galdedex.service.siteinfo.SiteInfoService#getListNewStr(com.galdedex.bean.collect
	 * .SiteInfo)
	 */
	@Override
	public String[] getListNewStr(SiteInfo info) {
		if (info != null) {
			String newcontent = info.getNewcontent();
			if (newcontent != null) {
				// Split exactly like getListOldStr.
				return newcontent.split("[\n\r]+");
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galdedex.service.siteinfo.SiteInfoService#getRegMap(com.galdedex.bean.collect
	 * .SiteInfo)
	 */
	@Override
	public Map<String, String> getRegMap(SiteInfo info) {
		if (info == null) {
			return null;
		}
		// Only seven detail rules go in; the chapter list, chapter content and content URL rules
		// are left out. A null rule is stored as a null value under its key.
		Map<String, String> map = new HashMap<String, String>();
		map.put(CollectConstant.TITLE, info.getTitleReg());
		map.put(CollectConstant.IMAGEURL, info.getImgurlReg());
		map.put(CollectConstant.AUTHOR, info.getAuthorReg());
		map.put(CollectConstant.INTRO, info.getIntroReg());
		map.put(CollectConstant.BOOKTYPE, info.getBooktypeReg());
		map.put(CollectConstant.BOOKSTATE, info.getStateReg());
		map.put(CollectConstant.UPDATETIME, info.getUpdatetimeReg());
		return map;
	}

}
