/*
 * A transactional Spring service for BookType. getMenus maps native rows into BookTypes and gives
 * each one a list URL through setReadurl. BookInfoServiceBean also uses that method, through its
 * own instance made with new.
 */
package com.galdedex.service.bookinfo.booktype;

import com.galdedex.bean.book.BookType;
import com.galdedex.service.base.DaoSupport;
import com.galdedex.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class BookTypeServiceBean extends DaoSupport<BookType> implements
		BookTypeService {
	@Override
	public void addBookTypes(List<BookType> booktypes) {
		// A null list is ignored. Each type is saved on its own, with no duplicate check.
		if(booktypes == null)return;
		for(BookType booktype:booktypes){
			super.save(booktype);
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public BookType findTypeByFilename(String filename) {
		Query query = em.createQuery("select o from BookType o where o.filename=?1");
		query.setParameter(1, filename);
		// Returns the first match, or null when no type has that file name.
		query.setMaxResults(1);
		List<BookType> list = query.getResultList();
		if(list != null && list.size() > 0)return list.get(0);
		return null;
	}
	@SuppressWarnings("unchecked")
	@Override
	public List<BookType> getMenus(int num) {
		// num is bound as the LIMIT. With no ORDER BY, the rows come in database order.
		Query query = em.createNativeQuery("select id, name, filename from booktype o limit ?1");
		query.setParameter(1, num);
		List<Object> list = query.getResultList();
		List<BookType> booktypes = new ArrayList<BookType>();
		BookType bookType;
		for(Object obj:list){
			Object[] objs = (Object[])obj;
			bookType = new BookType();
			bookType.setId((Integer)objs[0]);
			bookType.setName((String)objs[1]);
			bookType.setFilename((String)objs[2]);
			setReadurl(bookType);
			booktypes.add(bookType);
		}
		return booktypes;
	}
	
	@Override
	public void setReadurl(BookType bookType) {
		PropertiesUtil properUtil = new PropertiesUtil("config.properties");
		// For id 3 and filename "wuxia", urlwrite_tag "0" gives "/home/list?type=3". Otherwise
		// url_mode "1" gives "/list/3/", and any other value gives "/wuxia/".
		if("0".equals(properUtil.getProperty("urlwrite_tag"))){
			bookType.setListurl("/home/list?type=" + bookType.getId());
		}else{
			String urlStr = null;
			if("1".equals(properUtil.getProperty("url_mode"))){
				urlStr = "/list/" + bookType.getId() + "/";
			}else{
				urlStr = "/" + bookType.getFilename() + "/";
			}
			bookType.setListurl(urlStr);
		}
	}

}
