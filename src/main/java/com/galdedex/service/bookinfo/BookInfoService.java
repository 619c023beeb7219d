/*
 * Extends the generic DAO for BookInfo with text export, a check for an already stored site id,
 * and filling display fields.
 */
package com.galdedex.service.bookinfo;

import com.galdedex.bean.book.BookInfo;
import com.galdedex.service.base.DAO;

import java.util.List;

public interface BookInfoService extends DAO<BookInfo>{
	public void geneTxt(BookInfo book);
	
	public boolean findBySiteid(Integer siteid);
	
	public void setInfo(List<BookInfo> list,boolean needBookType,boolean needLastChapter);

	public void setInfo(BookInfo bookInfo,boolean needBookType,boolean needLastChapter);
}
