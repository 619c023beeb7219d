/*
 * Extends the generic DAO for BookType with lookup by file name, bulk insert, a limited menu list
 * and list-URL filling.
 */
package com.galdedex.service.bookinfo.booktype;

import com.galdedex.bean.book.BookType;
import com.galdedex.service.base.DAO;

import java.util.List;

public interface BookTypeService extends DAO<BookType>{

	public BookType findTypeByFilename(String filename);
	
	public void addBookTypes(List<BookType> booktypes);

	public List<BookType> getMenus(int num);

	public void setReadurl(BookType bookType) ;

}
