package com.galdedex.service.bookinfo.chapter;

import com.galdedex.bean.book.BookChapter;
import com.galdedex.service.base.DAO;

import java.util.List;
import java.util.Map;

/**
 * Chapter storage and read-URL building. setReadurl and setPreAndPostUrl return nothing and
 * instead fill URL fields on the chapter passed in, so callers must read them back from that
 * object.
 */
public interface BookChapterService extends DAO<BookChapter> {

	/**
	 * 通过map批量插入数据
	 * 
	 * @param urlAndTite
	 *            URL和title组成的map
	 * @param bookid
	 *            书籍ID
	 * @param siteid
	 *            站点ID
	 */
	void addChaptersByMap(Map<String, String> urlAndTite, Integer bookid,
			Integer siteid);

	/**
	 * 查询此书是否已经存在该链接的章节
	 * 
	 * @param bookid
	 * @param resourceUrl
	 * @return true ,已经存在；false，不存在
	 */
	boolean find(Integer bookid, String resourceUrl);

	/**
	 * 获取章节列表
	 * 
	 * @param bookid
	 * @param firstindex
	 * @param maxresult
	 * @param order
	 * @return
	 */
	List<BookChapter> getChapters(Integer bookid, int firstindex,
			int maxresult, String order);

	/**
	 * 设置阅读URL
	 * 
	 * @param chapter
	 */
	void setReadurl(BookChapter chapter);

	/**
	 * 获取章节信息,前一页和下一页的url
	 * 
	 * @param chapter
	 */
	void setPreAndPostUrl(BookChapter chapter);

}
