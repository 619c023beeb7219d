/*
 * Integration tests for the admin book, category and chapter actions, each request sent through
 * ActionTestBase.run against the real Struts and Spring setup. The helpers save books and chapters
 * through the services and write chapter text to WEBROOT/txt/{bookId}/{chapterId}.txt, which the
 * delete and zip tests then expect removed or read back. The test database is dropped only once
 * per run, so rows from earlier tests remain; checks avoid exact global counts except after
 * clearing bookinfo or marking every book handled. Most tests call login() first, which puts a
 * bare UserInfo in the session so LoginInterceptor lets the request through.
 */
package com.galdedex;

import com.galdedex.bean.PageView;
import com.galdedex.bean.book.BookChapter;
import com.galdedex.bean.book.BookInfo;
import com.galdedex.bean.book.BookType;
import com.galdedex.bean.user.UserInfo;
import com.galdedex.service.bookinfo.BookInfoService;
import com.galdedex.service.bookinfo.booktype.BookTypeService;
import com.galdedex.service.bookinfo.chapter.BookChapterService;
import com.galdedex.service.user.UserService;
import com.galdedex.utils.CommonUtil;
import com.galdedex.utils.MD5;
import com.opensymphony.xwork2.util.ValueStack;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import org.springframework.util.StreamUtils;

public class AdminBookTest extends ActionTestBase {

	/**
	 * persist assigns the id to this same object, which the later lookups and request parameters
	 * use.
	 */
	static BookInfo book(String title, String author) {
		BookInfo book = new BookInfo();
		book.setTitle(title);
		book.setAuthor(author);
		book.setBooktype(1);
		book.setUpdatetime(new Date());
		bean(BookInfoService.class).save(book);
		return book;
	}

	static BookChapter chapter(BookInfo book, String title, String text) {
		BookChapter chapter = new BookChapter();
		chapter.setTitle(title);
		chapter.setBookid(book.getId());
		bean(BookChapterService.class).save(chapter);
		// Null text skips the file, for tests that need only the chapter row.
		if (text != null)
			CommonUtil.saveStringToFile(new File(WEBROOT, "txt/" + book.getId() + "/" + chapter.getId() + ".txt").getPath(), text, "utf-8");
		return chapter;
	}

	@SuppressWarnings("unchecked")
	static <T> PageView<T> pageView(ValueStack stack) {
		// Read from the value stack's context map, where the list actions put it.
		return (PageView<T>) stack.getContext().get("pageView");
	}

	public void testLoginAndLogout() throws Exception {
		UserInfo user = new UserInfo();
		user.setUsername("editor");
		user.setPassword(MD5.MD5Encode("s3cret"));
		bean(UserService.class).save(user);

		assertEquals("用户名或密码错误", message(run("/admin/login", "user.username", "editor", "user.password", "wrong")));
		assertNull(request.getSession().getAttribute("user"));
		// Logging in with the plain password works against the stored MD5, so the action hashes
		// what the form sends.
		ValueStack ok = run("/admin/login", "user.username", "editor", "user.password", "s3cret");
		assertEquals("/control/index", urladdress(ok));
		assertEquals("editor", ((UserInfo) request.getSession().getAttribute("user")).getUsername());
		// With a user in the session, the interceptor lets this request reach its JSP.
		run("/control/index");
		assertEquals("/WEB-INF/page/control/index.jsp", response.getForwardedUrl());
		assertEquals("退出成功", message(run("/admin/logout")));
		// After logout the session has no user, so the same address now ends in a redirect to the
		// admin login page.
		run("/control/index");
		assertEquals("/admin/index", response.getRedirectedUrl());
	}

	public void testControlWithoutLoginGoesToLoginPage() throws Exception {
		// No login here: the delete must be stopped, and the book must still be found afterwards.
		run("/control/book/delete", "bookInfo.id", String.valueOf(book("未登录", "某").getId()));
		assertEquals("/admin/index", response.getRedirectedUrl());
		// Finds the book by title through a positional where clause, then confirms that find still
		// returns it.
		assertNotNull(bean(BookInfoService.class).find(bean(BookInfoService.class).getScrollData(0, 1,
				"o.title=?1", new Object[] { "未登录" }).getResultlist().get(0).getId()));
	}

	public void testBookListSearchEditAndUpdate() throws Exception {
		login();
		BookInfo a = book("搜索书甲", "作者甲");
		book("搜索书乙", "作者乙");
		// The spaces around the term are ignored, and the term matches the author as well as the
		// title.
		PageView<BookInfo> found = pageView(run("/control/book/index", "titleorauthor", " 作者甲 "));
		assertEquals(1, found.getTotalrecords());
		assertEquals("搜索书甲", found.getRecords().get(0).getTitle());
		// At least two, since books from other tests stay in the shared database.
		assertTrue(pageView(run("/control/book/index")).getTotalrecords() >= 2);

		ValueStack edit = run("/control/book/edit", "bookInfo.id", a.getId().toString());
		assertEquals("/WEB-INF/page/control/book/edit.jsp", response.getForwardedUrl());
		assertEquals("搜索书甲", ((BookInfo) edit.findValue("bookInfo")).getTitle());
		assertNotNull(edit.getContext().get("bookTypes"));

		// Gives the stored book a local image path, to check that the update keeps a field the
		// form does not send.
		BookInfo stored = bean(BookInfoService.class).find(a.getId());
		stored.setImageurl("/files/img/1/kept.jpg");
		bean(BookInfoService.class).update(stored);
		// The form sends only strings; the action converts "true", "4", "7" and "2" into the
		// entity's boolean and numeric fields.
		assertEquals("修改成功", message(run("/control/book/update", "bookInfo.id", a.getId().toString(),
				"bookInfo.title", "改名书甲", "bookInfo.author", "新作者", "bookInfo.isfinish", "true",
				"bookInfo.intro", "简介", "bookInfo.stars", "4", "bookInfo.hit", "7", "bookInfo.booktype", "2")));
		BookInfo updated = bean(BookInfoService.class).find(a.getId());
		assertEquals("改名书甲", updated.getTitle());
		assertEquals("新作者", updated.getAuthor());
		assertTrue(updated.isIsfinish());
		assertEquals(4, updated.getStars());
		assertEquals(7, updated.getHit());
		assertEquals(Integer.valueOf(2), updated.getBooktype());
		assertEquals("/files/img/1/kept.jpg", updated.getImageurl());
	}

	public void testDeleteRemovesChaptersAndFolder() throws Exception {
		login();
		BookInfo book = book("待删除", "某");
		chapter(book, "第一章", "正文");
		// chapter() wrote the text file, so the book's folder exists before deletion.
		File folder = new File(WEBROOT, "txt/" + book.getId());
		assertTrue(folder.isDirectory());
		assertEquals("删除成功", message(run("/control/book/delete", "bookInfo.id", book.getId().toString())));
		assertNull(bean(BookInfoService.class).find(book.getId()));
		assertEquals(0, jdbc().queryForObject("select count(*) from bookchapter where bookid=?", Integer.class, book.getId()).intValue());
		// The whole txt/{id} folder goes with the book.
		assertFalse(folder.exists());
	}

	public void testDownImgLoopsUntilEveryBookIsHandled() throws Exception {
		login();
		// Marks every existing book as handled, so only the three books made below are left for
		// downimg.
		jdbc().update("update bookinfo set imgdowned=1");
		Map<String, byte[]> images = new HashMap<String, byte[]>();
		images.put("/cover.jpg", new byte[] { 1, 2, 3 });
		// Served without an extension, to check how the saved file name is chosen.
		images.put("/cover", new byte[] { 4, 5 });
		HttpServer server = serve(images);
		try {
			BookInfo withImage = book("有封面", "某");
			withImage.setImageurl(base(server) + "/cover.jpg");
			bean(BookInfoService.class).update(withImage);
			BookInfo noImage = book("无封面", "某");
			BookInfo noExt = book("无后缀封面", "某");
			noExt.setImageurl(base(server) + "/cover");
			bean(BookInfoService.class).update(noExt);
			String message = null;
			// The action may need several calls before it reports that every image is done, so it
			// runs at most five times.
			for (int i = 0; i < 5 && !"所有图片下载成功".equals(message); i++) {
				message = message(run("/control/book/downimg"));
			}
			assertEquals("所有图片下载成功", message);
			BookInfo saved = bean(BookInfoService.class).find(withImage.getId());
			assertTrue(saved.getImageurl().startsWith("/files/img/1/"));
			// The stored path resolves under WEBROOT to a file holding the three served bytes.
			assertEquals(3, new File(WEBROOT, saved.getImageurl()).length());
			// A book with no image address is still marked handled.
			assertTrue(bean(BookInfoService.class).find(noImage.getId()).isImgdowned());
			// the dots of the host are no extension: the image is saved as .jpg in its type's folder
			String noExtPath = bean(BookInfoService.class).find(noExt.getId()).getImageurl();
			assertTrue(noExtPath, noExtPath.matches("/files/img/1/[^/]+\\.jpg"));
			assertEquals(2, new File(WEBROOT, noExtPath).length());
		} finally {
			server.stop(0);
		}
	}

	public void testGeneTxtsZipsEveryBook() throws Exception {
		login();
		// Removes every book, so the zip run has only this one to process.
		jdbc().update("delete from bookinfo");
		BookInfo book = book("ZipBook", "某");
		chapter(book, "第一章", "甲&nbsp;乙<br/><br />丙");
		chapter(book, "第二章", "丁");
		for (int pass = 0; pass < 2; pass++) {
			// a second run in the same session regenerates what the first one wrote
			CommonUtil.deleteFile(new File(WEBROOT, "txt/" + book.getId() + "/ZipBook.txt").getPath());
			String message = null;
			for (int i = 0; i < 5 && !"恭喜，所有小说zip生成完毕".equals(message); i++) {
				message = message(run("/control/book/genetxts"));
			}
			assertEquals("恭喜，所有小说zip生成完毕", message);
			assertTrue(new File(WEBROOT, "txt/" + book.getId() + "/ZipBook.txt").exists());
		}
		// The zip sits beside the txt file and has an entry named after the book title.
		try (ZipFile zip = new ZipFile(new File(WEBROOT, "txt/" + book.getId() + "/ZipBook.zip"))) {
			String text = new String(readAll(zip), StandardCharsets.UTF_8);
			// Each chapter gives its title line and then its text, with CRLF line ends; &nbsp;
			// disappears and the two br tags give a single line break.
			assertEquals("第一章\r\n甲乙\r\n丙\r\n第二章\r\n丁\r\n", text);
		}
	}

	private static byte[] readAll(ZipFile zip) throws Exception {
		// getEntry returns null for a missing entry, which makes getInputStream fail.
		return StreamUtils.copyToByteArray(zip.getInputStream(zip.getEntry("ZipBook.txt")));
	}

	public void testBookTypeUpdateRefusesTakenFilename() throws Exception {
		login();
		BookType taken = new BookType("甲类");
		taken.setFilename("jialei");
		bean(BookTypeService.class).save(taken);
		BookType other = new BookType("乙类");
		other.setFilename("yilei");
		bean(BookTypeService.class).save(other);
		assertEquals("/WEB-INF/page/control/booktype/index.jsp", forwardOf("/control/booktype/index"));
		// Giving the second category the first one's filename is refused, and its stored filename
		// stays the same.
		assertEquals("该文件名已经存在，请重新修改", message(run("/control/booktype/update",
				"bookType.id", other.getId().toString(), "bookType.name", "乙类", "bookType.filename", "jialei")));
		assertEquals("yilei", bean(BookTypeService.class).find(other.getId()).getFilename());
		// Resubmitting a category's own current filename is not a clash, so the check leaves out
		// the category being updated.
		assertEquals("更新成功", message(run("/control/booktype/update",
				"bookType.id", other.getId().toString(), "bookType.name", "乙类改", "bookType.filename", "yilei")));
		// A new, unused filename also passes.
		assertEquals("更新成功", message(run("/control/booktype/update",
				"bookType.id", other.getId().toString(), "bookType.name", "乙类新", "bookType.filename", "yilei2")));
		assertEquals("乙类新", bean(BookTypeService.class).find(other.getId()).getName());
	}

	/**
	 * Runs one request and returns the JSP it was forwarded to.
	 */
	private String forwardOf(String uri) throws Exception {
		run(uri);
		return response.getForwardedUrl();
	}

	public void testChapterListUpdateAndDelete() throws Exception {
		login();
		BookInfo book = book("章节书", "某");
		// No text files are written; the chapter actions here work on the rows alone.
		BookChapter first = chapter(book, "第一章", null);
		chapter(book, "第二章", null);
		String id = book.getId().toString();
		ValueStack list = run("/control/book/chapter/chapterlist", "bookid", id, "bookname", "章节书");
		assertEquals("/WEB-INF/page/control/chapter/index.jsp", response.getForwardedUrl());
		assertEquals(2, pageView(list).getTotalrecords());
		// The title parameter filters the list, so only the second chapter matches.
		assertEquals(1, pageView(run("/control/book/chapter/chapterlist", "bookid", id, "title", "第二章")).getTotalrecords());

		ValueStack edit = run("/control/book/chapter/edit", "chapterid", first.getId().toString());
		// The edit action reads chapterid and puts the chapter in the context map under "chapter".
		assertEquals("第一章", ((BookChapter) edit.getContext().get("chapter")).getTitle());
		ValueStack update = run("/control/book/chapter/update", "chapterid", first.getId().toString(),
				"bookid", id, "bookname", "章节书", "title", "序章");
		// After the update, the action points back to the chapter list with the bookid and
		// bookname from the request.
		assertEquals("/control/book/chapter/chapterlist?bookid=" + id + "&bookname=章节书", urladdress(update));
		assertEquals("序章", bean(BookChapterService.class).find(first.getId()).getTitle());
		run("/control/book/chapter/delete", "chapterid", first.getId().toString(), "bookid", id, "bookname", "章节书");
		assertNull(bean(BookChapterService.class).find(first.getId()));
		// Deleting one of the two chapters leaves a count of one.
		assertEquals(1, pageView(run("/control/book/chapter/chapterlist", "bookid", id)).getTotalrecords());
	}
}
