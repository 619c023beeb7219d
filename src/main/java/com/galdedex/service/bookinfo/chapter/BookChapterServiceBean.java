/*
 * Stores chapters scraped for a book, lists them in pages, and builds the URLs a reader follows
 * between chapters. addChaptersByMap checks the book's stored resource URLs before saving, so a
 * link is inserted once per book. getChapters, setReadurl and setPreAndPostUrl all pick the URL
 * form from urlwrite_tag in config.properties: "0" gives /home/chapter?chapterid=id, anything else
 * gives /bookid/id.html. delete removes both the chapter's text file and its record.
 */
package com.galdedex.service.bookinfo.chapter;

import com.galdedex.bean.book.BookChapter;
import com.galdedex.constant.CommonConstant;
import com.galdedex.service.base.DaoSupport;
import com.galdedex.utils.CommonUtil;
import com.galdedex.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;

import org.apache.struts2.ServletActionContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@SuppressWarnings("unchecked")
public class BookChapterServiceBean extends DaoSupport<BookChapter> implements
		BookChapterService {

	/**
	 * 获取某本书的章节地址
	 * 
	 * @param bookid
	 * @return 章节地址列表
	 */
	public List<String> getChapterUrlsByBookid(Integer bookid) {
		// The native query selects only the resourceUrl column, so each row is a plain string; a
		// book with no chapters gives an empty list.
		Query query = em
				.createNativeQuery("select resourceUrl from bookchapter where bookid=?1");
		query.setParameter(1, bookid);
		return query.getResultList();
	}

	@Override
	public void addChaptersByMap(Map<String, String> urlAndTite,
			Integer bookid, Integer siteid) {
		// A null or empty map inserts nothing. Stored URLs are loaded once and each key is checked
		// with List.contains, so a URL the book already has is never saved again; map keys are
		// distinct, so one call cannot add duplicates either.
		if (urlAndTite != null && urlAndTite.size() > 0) {
			List<String> urls = this.getChapterUrlsByBookid(bookid);
			for (Map.Entry<String, String> entry : urlAndTite.entrySet()) {
				if (urls != null && urls.contains(entry.getKey())) {
					continue;
				}
				BookChapter chapter = new BookChapter();
				chapter.setResourceUrl(entry.getKey());
				chapter.setTitle(entry.getValue());
				chapter.setBookid(bookid);
				chapter.setSiteid(siteid);
				save(chapter);
			}
		}
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public boolean find(Integer bookid, String resourceUrl) {
		Query query = em
				.createQuery("select count(o) from BookChapter o where o.bookid=?1 and o.resourceUrl=?2");
		query.setParameter(1, bookid);
		query.setParameter(2, resourceUrl);
		// The JPQL count comes back as a Long; any count above zero means this book already has a
		// chapter at that URL.
		if ((Long) query.getSingleResult() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public List<BookChapter> getChapters(Integer bookid, int firstindex,
			int maxresult, String order) {
		String sql = "select id,title from bookchapter where bookid=?1 ";
		// 排序子句直接拼入SQL，只接受列名、空白、逗号和点
		if (order != null && !"".equals(order)
				&& order.matches("[\\w\\s,.]+")) {
			sql = sql + " order by " + order;
		}
		Query query = em.createNativeQuery(sql);
		// A negative firstindex turns paging off and returns every row; otherwise at most
		// maxresult rows are returned, starting at firstindex.
		if (firstindex >= 0) {
			query.setFirstResult(firstindex);
			query.setMaxResults(maxresult);
		}
		query.setParameter(1, bookid);
		List<Object> list = query.getResultList();

		List<BookChapter> chapters = new ArrayList<BookChapter>();
		for (Object obj : list) {
			// With two selected columns each row is an Object[] holding id then title, so the
			// built chapters carry only id, title, bookid and readurl.
			Object[] objs = (Object[]) obj;
			BookChapter chapter = new BookChapter();
			chapter.setId((Integer) objs[0]);
			chapter.setTitle((String) objs[1]);
			chapter.setBookid(bookid);
			setReadurl(chapter);
			chapters.add(chapter);
		}
		return chapters;
	}

	@Override
	public void setReadurl(BookChapter chapter) {
		PropertiesUtil properUtil = new PropertiesUtil("config.properties");
		// The properties file is read again on every call. For example, book 7, chapter 12 with
		// any tag other than "0" gives /7/12.html.
		if ("0".equals(properUtil.getProperty("urlwrite_tag"))) {
			chapter.setReadurl("/home/chapter?chapterid=" + chapter.getId());
		} else {
			String urlStr = "/" + chapter.getBookid() + "/" + chapter.getId()
					+ ".html";
			chapter.setReadurl(urlStr);
		}
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.NOT_SUPPORTED)
	public void setPreAndPostUrl(BookChapter chapter) {
		PropertiesUtil properUtil = new PropertiesUtil("config.properties");
		// The next chapter is the smallest id above this one in the same book, and the previous
		// one is the largest id below it; 0 means there is none.
		Query query = em
				.createNativeQuery("select id from bookchapter o where o.id>?1 and o.bookid=?2 order by id asc limit 1");
		query.setParameter(1, chapter.getId());
		query.setParameter(2, chapter.getBookid());
		List list = query.getResultList();
		int postId = 0;
		if (list != null && list.size() > 0) {
			postId = (Integer) list.get(0);
		}

		int preId = 0;
		query = em
				.createNativeQuery("select id from bookchapter o where o.id<?1 and o.bookid=?2 order by id desc limit 1");
		query.setParameter(1, chapter.getId());
		query.setParameter(2, chapter.getBookid());
		list = query.getResultList();
		if (list != null && list.size() > 0) {
			preId = (Integer) list.get(0);
		}

		if ("0".equals(properUtil.getProperty("urlwrite_tag"))) {
			chapter.setReadurl("/home/chapter?chapterid=" + chapter.getId());
			// With ids 3, 5 and 9 and chapter 5, preId is 3 and postId is 9; the first chapter has
			// no previous one, so its preurl is never set.
			if (preId > 0) {
				chapter.setPreurl("/home/chapter?chapterid=" + preId);
			}
			if (postId > 0) {
				chapter.setPosturl("/home/chapter?chapterid=" + postId);
			}
		} else {
			chapter.setReadurl("/" + chapter.getBookid() + "/"
					+ chapter.getId() + ".html");
			if (preId > 0) {
				chapter.setPreurl("/" + chapter.getBookid() + "/" + preId
						+ ".html");
			}
			if (postId > 0) {
				chapter.setPosturl("/" + chapter.getBookid() + "/" + postId
						+ ".html");
			}
		}
	}

	public void delete(Integer bookid, Integer Chapterid) {
		// The path is the real path of TXTPATH, then bookid, then chapterid plus ".txt", joined by
		// DELIMITER. The file goes first, and then the inherited one-argument delete removes the
		// record. The servlet context comes from the Struts action context, so this needs a
		// running request.
		String realFilePath = ServletActionContext.getServletContext()
				.getRealPath(CommonConstant.TXTPATH)
				+ CommonConstant.DELIMITER
				+ bookid
				+ CommonConstant.DELIMITER
				+ Chapterid
				+ ".txt";
		CommonUtil.deleteFile(realFilePath);
		delete(Chapterid);
	}

}
