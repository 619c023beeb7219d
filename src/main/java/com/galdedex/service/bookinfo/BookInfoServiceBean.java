/*
 * A transactional Spring service for BookInfo, built on DaoSupport's entity manager. save skips
 * titles that already exist. delete removes a book's chapters, its row and its directory on disk.
 * setInfo fills the read URL and, on request, the type name and URL and the last chapter. geneTxt
 * joins the book's per-chapter text files into one txt named after the title and zips it. It does
 * this only when the txt is older than the book's update time.
 */
package com.galdedex.service.bookinfo;

import com.galdedex.bean.book.BookChapter;
import com.galdedex.bean.book.BookInfo;
import com.galdedex.bean.book.BookType;
import com.galdedex.constant.CommonConstant;
import com.galdedex.service.base.DaoSupport;
import com.galdedex.service.bookinfo.booktype.BookTypeService;
import com.galdedex.service.bookinfo.booktype.BookTypeServiceBean;
import com.galdedex.service.bookinfo.chapter.BookChapterService;
import com.galdedex.service.bookinfo.chapter.BookChapterServiceBean;
import com.galdedex.utils.CommonUtil;
import com.galdedex.utils.PropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

import org.apache.struts2.ServletActionContext;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class BookInfoServiceBean extends DaoSupport<BookInfo> implements
		BookInfoService {

	@Override
	public void save(BookInfo book) {
		if(book == null)return;
		// When a book with the same title exists, its id is copied onto the given book and nothing
		// is inserted. Callers can therefore read book.getId() in both cases. With duplicate
		// titles, the first result's id wins.
		Query query = em.createQuery("select o from BookInfo o where o.title=?1");
		query.setParameter(1, book.getTitle());
		@SuppressWarnings("unchecked")
		List<BookInfo> list = query.getResultList();
		if(list != null&&list.size() > 0){
			book.setId(list.get(0).getId());
		}else {
			super.save(book);
		}
	}
	/**
	 * 删除图书时也会删除所有下载的相关文件
	 */
	@Override
	public void delete(Serializable... entityids) {
		if(entityids == null||entityids.length <= 0)return;
		// One query is reused for every id by rebinding its parameter. Each book's chapters are
		// deleted before its own row.
		Query query = em.createQuery("delete from BookChapter o where o.bookid=?1");
		for(Serializable entityid : entityids){
			query.setParameter(1, entityid);
			query.executeUpdate();
			super.delete(entityid);
			//-------------删除文件--------------------------
			String realDirPath = ServletActionContext.getServletContext().getRealPath(CommonConstant.TXTPATH) + CommonConstant.DELIMITER + entityid;
			CommonUtil.deleteFile(realDirPath);
		}
	}
	@Override
	@Transactional(readOnly=true,propagation=Propagation.NOT_SUPPORTED)
	public boolean findBySiteid(Integer siteid) {
		Query query = em.createQuery("select count(o) from BookInfo o where o.siteid=?1");
		query.setParameter(1, siteid);
		// A JPQL count returns a Long. Any count of one or more gives true.
		long count = (Long) query.getSingleResult();
		if(count > 0)return true;
		return false;
	}

	@Override
	public void setInfo(List<BookInfo> list, boolean needBookType,
			boolean needLastChapter) {
		if(list == null||list.size() == 0)return;
		for(BookInfo bookInfo:list){
			setInfo(bookInfo, needBookType, needLastChapter);
		}
	}
	@Override
	public void setInfo(BookInfo bookInfo, boolean needBookType,
			boolean needLastChapter) {
		if(bookInfo == null)return;
		// The read URL is always set. The type and the last chapter each cost a native query, so
		// they run only when asked for.
		setReadUrl(bookInfo);
		if(needBookType)setBookType(bookInfo);
		if(needLastChapter)setLastChapter(bookInfo);
	}
	
	public void setLastChapter(BookInfo bookInfo) {
		// For a book with no chapters, getLastChapter returns a fresh BookChapter that never had
		// setReadurl called. Both fields then get that object's default values.
		BookChapter chapter = getLastChapter(bookInfo.getId());
		bookInfo.setLastChapter(chapter.getTitle());
		bookInfo.setLastChapterUrl(chapter.getReadurl());
	}

	public void setBookType(BookInfo bookInfo) {
		BookType bookType = getBookTypeById(bookInfo.getBooktype());
		bookInfo.setTypename(bookType.getName());
		bookInfo.setTypeurl(bookType.getListurl());
	}
	private void setReadUrl(BookInfo bookInfo){
		PropertiesUtil properUtil = new PropertiesUtil("config.properties");
		// With urlwrite_tag "0", book 42 gets "/home/book?bookid=42". Otherwise url_mode "1" gives
		// "/bookinfo/42.html", and any other value gives "/42.html". The properties are read
		// through a new PropertiesUtil on each call.
		if("0".equals(properUtil.getProperty("urlwrite_tag"))){
			bookInfo.setReadurl("/home/book?bookid=" + bookInfo.getId());
		}else{
			String urlStr = null;
			if("1".equals(properUtil.getProperty("url_mode"))){
				urlStr = "/bookinfo/" + bookInfo.getId() + ".html";
			}else{
				urlStr = "/" + bookInfo.getId() + ".html";
			}
			bookInfo.setReadurl(urlStr);
		}
	}
	private BookType getBookTypeById(Integer id) {
		Query query = em.createNativeQuery("select id, name, filename " +
				" from booktype o where o.id=?1");
		query.setParameter(1, id);
		@SuppressWarnings("unchecked")
		List<Object> list = query.getResultList();
		BookType bookType = new BookType();
		// When no type row matches, an empty BookType without a list URL is returned.
		if(list != null && list.size() > 0){
			Object[] objs = (Object[])list.get(0);
			bookType.setId((Integer)objs[0]);
			bookType.setName((String)objs[1]);
			bookType.setFilename((String)objs[2]);
			// This is a plain instance made with new, not the Spring bean. Its setReadurl uses
			// only config properties, not the entity manager.
			BookTypeService bookTypeService = new BookTypeServiceBean();
			bookTypeService.setReadurl(bookType);
		}
		return bookType;
	}
	private BookChapter getLastChapter(Integer bookid) {
		Query query = em.createNativeQuery("select id,title " +
				"from bookchapter o where o.bookid=?1 order by id desc limit 1");
		query.setParameter(1, bookid);
		BookChapter chapter = new BookChapter();
		@SuppressWarnings("unchecked")
		List<Object> list = query.getResultList();
		if(list != null && list.size() > 0){
			Object[] objs = (Object[])list.get(0);
			chapter.setId((Integer)objs[0]);
			chapter.setTitle((String)objs[1]);
			chapter.setBookid(bookid);
			BookChapterService chapterService = new BookChapterServiceBean();
			chapterService.setReadurl(chapter);
		}
		return chapter;
	}
	/**
	 * @return 返回值至少为 []
	 */
	private List<BookChapter> getChapterIdsByBookid(Integer bookid){
		// Ascending id order sets the chapter order in the generated txt. Both branches return the
		// same list, so the result is never null.
		Query query = em.createNativeQuery("select id,title from bookchapter o where o.bookid=?1 order by id asc");
		query.setParameter(1, bookid);
		List<BookChapter> chapters = new ArrayList<BookChapter>();
		@SuppressWarnings("unchecked")
		List<Object[]> list = query.getResultList();
		if(list != null && list.size() > 0){
			BookChapter chapter;
			for(Object[] objs:list){
				chapter = new BookChapter();
				chapter.setId((Integer)objs[0]);
				chapter.setTitle((String)objs[1]);
				chapters.add(chapter);
			}
			return chapters;
		}else{
			return chapters;
		}
	}

	@Override
	public void geneTxt(BookInfo book) {
		if(book == null)return;
		//获得文件下载目录
		String realDirPath = ServletActionContext.getServletContext().getRealPath(CommonConstant.TXTPATH + "/" + book.getId());
		//获得所用章节信息
		List<BookChapter> chapters = getChapterIdsByBookid(book.getId());
		// With no chapters the method returns before the directory is created, so no files appear.
		if(chapters == null||chapters.size() == 0)return;
		// The .txt and .zip share this base name, and the raw book title is used as the file name.
		String geneTxtName = realDirPath + "/" + book.getTitle();
		//如果文件夹不存在，则创建文件
		CommonUtil.createDir(realDirPath);
		try {
			//如果文件过期了则重新生成
			File file = new File(geneTxtName + ".txt");
			// lastModified is 0 for a missing file, so a missing txt is rebuilt. Example: a txt
			// stamped 1000 ms with updatetime 2000 is rebuilt, while equal times skip the rebuild.
			if(file.lastModified() < book.getUpdatetime().getTime()){
				//如果文件存在，先将其清空
				FileWriter filewriter = new FileWriter(file);
				filewriter.write("");
				filewriter.close();
				//初始化写文件的对象
				filewriter = new FileWriter(file, true);
				String chapterPath;
				String chapterContent;
				try {
					for(BookChapter chapter:chapters){
						//获得章节所在文件地址
						chapterPath = realDirPath + "/" + chapter.getId() + ".txt";
						//从文件中读章节内容
						chapterContent = CommonUtil.readFileContent(chapterPath);
						//将文章特殊符去掉 
						chapterContent = replaceHtml(chapterContent);
						//拼接章节内容
						chapterContent = chapter.getTitle() + "\r\n" + chapterContent + "\r\n";
						//将章节内容写入文件中
						CommonUtil.saveStringToFileByAppend(filewriter, chapterContent);
					}
				} finally {
					// Closing in finally releases the file even if a chapter read fails. The zip
					// is built only after this close, so all text has reached the file.
					filewriter.close();
				}
				//将其压缩
				genezip(file,geneTxtName);
			}
		} catch (IOException e) {
			// Failures are only printed and callers get no signal. The partial txt is removed, so
			// the next call generates the txt and the zip again.
			new File(geneTxtName + ".txt").delete();
			e.printStackTrace();
		}
	}
	
	private void genezip(File sourcefile,String outFileName){
		try {
			//创建zip包
			ZipOutputStream zos = new ZipOutputStream(new File(outFileName + ".zip"));
			//打开要输入的文件
			FileInputStream fis = new FileInputStream(sourcefile);
			//创建zip实体，并添加进压缩包
			ZipEntry entry = new ZipEntry(sourcefile.getName());
			zos.putNextEntry(entry);
			// The file is copied in 1024-byte chunks until read returns -1 at end of stream.
			byte[] buf = new byte[1024];
			int len = 0;
			//将读出的文件写到压缩文件里
			while((len = fis.read(buf)) != -1){
				zos.write(buf, 0, len);
			}
			//关闭当前zip实体
			zos.closeEntry();
			fis.close();
			zos.close();
		} catch (IOException e) {
			// 压缩失败时删除txt，下次重新生成txt和zip
			sourcefile.delete();
			e.printStackTrace();
		}
	}
	
	/**
	 * 去掉文章内容中的 &nbsp;，
	 * 连续的 HTML 标签（如多个 <br>）用一个 \r\n 替换
	 */
	private String replaceHtml(String srcStr){
		// Null or empty input is returned unchanged.
		if(srcStr==null||"".equals(srcStr))return srcStr;
		// Example: "a&nbsp;&nbsp;b" becomes "ab".
		srcStr = srcStr.replaceAll("(&nbsp;)+", "");
		// Matches runs of tags such as <br>, <br/>, <br /> and <p>, so "a<br><br/>b" becomes
		// "a\r\nb". Closing tags like </p> and tags with attributes do not match.
		srcStr = srcStr.replaceAll("(<[a-zA-Z]*\\s*[/]*>)+", "\r\n");
		return srcStr;
	}

}
