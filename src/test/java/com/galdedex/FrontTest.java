/*
 * Exercises the public pages against the default template. Each test calls a front action with run
 * and checks the JSP it forwards to and the values it puts on the value stack. These values
 * include derived URLs, the type name, the last chapter, the hit count and neighbouring chapters.
 * BookTag and MenuTag are run through tagPage and runTag to check paging and type listing. Books
 * and chapters come from AdminBookTest's helpers, typed and given hits by the helpers here.
 */
package com.galdedex;

import com.galdedex.action.cache.CacheManager;
import com.galdedex.action.tag.BookTag;
import com.galdedex.action.tag.MenuTag;
import com.galdedex.bean.book.BookChapter;
import com.galdedex.bean.book.BookInfo;
import com.galdedex.bean.book.BookType;
import com.galdedex.service.bookinfo.BookInfoService;
import com.galdedex.service.bookinfo.booktype.BookTypeService;
import com.opensymphony.xwork2.util.ValueStack;

import java.util.List;

import org.springframework.mock.web.MockPageContext;

public class FrontTest extends ActionTestBase {
	/**
	 * Every front page forwards into this folder, so each expected view is this prefix plus the
	 * page name.
	 */
	private static final String TEMPLATE = "/WEB-INF/page/templates/default/";

	private BookType type(String name) {
		BookType type = new BookType(name);
		// nanoTime gives each type created in a run a filename of its own.
		type.setFilename("f" + System.nanoTime());
		bean(BookTypeService.class).save(type);
		return type;
	}

	private BookInfo book(BookType type, String title) {
		BookInfo book = AdminBookTest.book(title, "前台作者");
		book.setBooktype(type.getId());
		// Starting at 5 hits lets the book page's single increment be checked as 6.
		book.setHit(5);
		bean(BookInfoService.class).update(book);
		return book;
	}

	public void testHomePageForDesktopAndMobileHosts() throws Exception {
		ValueStack stack = run("/index");
		assertEquals(TEMPLATE + "index.jsp", response.getForwardedUrl());
		assertEquals("default", stack.findValue("siteInfo.template"));
		run("/home/index");
		assertEquals(TEMPLATE + "index.jsp", response.getForwardedUrl());
		// A host starting with m. switches the home page to the template's mobile folder.
		request.setServerName("m.localhost");
		run("/");
		assertEquals(TEMPLATE + "mobile/index.jsp", response.getForwardedUrl());
	}

	public void testBookPageCountsAHitAndShowsTypeAndLastChapter() throws Exception {
		BookType type = type("前台类型");
		BookInfo book = book(type, "前台书");
		AdminBookTest.chapter(book, "第一章", null);
		// Chapters are added in order, so this second one is expected as the book's last chapter.
		BookChapter last = AdminBookTest.chapter(book, "第二章", null);
		ValueStack stack = run("/home/book", "bookid", book.getId().toString());
		assertEquals(TEMPLATE + "book.jsp", response.getForwardedUrl());
		BookInfo shown = (BookInfo) stack.findValue("bookInfo");
		assertEquals("/home/book?bookid=" + book.getId(), shown.getReadurl());
		assertEquals("前台类型", shown.getTypename());
		assertEquals("/home/list?type=" + type.getId(), shown.getTypeurl());
		assertEquals("第二章", shown.getLastChapter());
		assertEquals("/home/chapter?chapterid=" + last.getId(), shown.getLastChapterUrl());
		assertEquals(6, bean(BookInfoService.class).find(book.getId()).getHit());
		// The download URL is built from the book id and the title with .zip.
		assertEquals("/txt/" + book.getId() + "/前台书.zip", stack.findValue("booktxturl"));
	}

	public void testChapterPageShowsTextAndNeighbours() throws Exception {
		BookInfo book = book(type("章节类型"), "章节前台书");
		BookChapter first = AdminBookTest.chapter(book, "一", "正文一");
		BookChapter second = AdminBookTest.chapter(book, "二", "正文二");
		BookChapter third = AdminBookTest.chapter(book, "三", "正文三");
		ValueStack stack = run("/chapter", "chapterid", second.getId().toString());
		assertEquals(TEMPLATE + "chapter.jsp", response.getForwardedUrl());
		BookChapter shown = (BookChapter) stack.findValue("chapter");
		assertEquals("正文二", shown.getContent());
		// preurl and posturl point to the chapters created just before and after this one.
		assertEquals("/home/chapter?chapterid=" + first.getId(), shown.getPreurl());
		assertEquals("/home/chapter?chapterid=" + third.getId(), shown.getPosturl());
		assertEquals("/home/book?bookid=" + book.getId(), ((BookInfo) stack.findValue("bookInfo")).getReadurl());
	}

	@SuppressWarnings("unchecked")
	public void testSearchFindsTitleOrAuthor() throws Exception {
		BookInfo book = book(type("搜索类型"), "独特书名");
		AdminBookTest.chapter(book, "终章", null);
		List<BookInfo> found = (List<BookInfo>) run("/search", "wd", "独特书名").findValue("searchlist");
		assertEquals(1, found.size());
		assertEquals("终章", found.get(0).getLastChapter());
		// An empty search word leaves searchlist null, yet the action still forwards to
		// search.jsp.
		assertNull(run("/search", "wd", "").findValue("searchlist"));
		assertEquals(TEMPLATE + "search.jsp", response.getForwardedUrl());
	}

	public void testCustomAndListPagesUseTheirTemplates() throws Exception {
		// selfdefine uses temname directly as the template JSP name.
		run("/selfdefine", "temname", "paihang");
		assertEquals(TEMPLATE + "paihang.jsp", response.getForwardedUrl());
		run("/list", "type", "1");
		assertEquals(TEMPLATE + "list.jsp", response.getForwardedUrl());
	}

	public void testBookTagPagesAndMenuTagListsTypes() throws Exception {
		BookType type = type("分页类型");
		for (String title : new String[] { "分页一", "分页二", "分页三" })
			book(type, title);
		MockPageContext page = tagPage("list");
		// With num 2 over three books ordered by id ascending, page 2 holds only the third book.
		request.addParameter("type", type.getId().toString());
		request.addParameter("page", "2");

		BookTag books = new BookTag();
		books.setVar("x");
		books.setNum(2);
		books.setOrder("id asc");
		List<Object> second = runTag(books, page);
		assertEquals(1, second.size());
		assertEquals("分页三", ((BookInfo) second.get(0)).getTitle());
		String pagelist = (String) page.getAttribute("pagelist");
		assertTrue(pagelist, pagelist.contains("共3条记录 页次:2/2页"));
		// filename=null appears in the link because no filename parameter was given.
		assertTrue(pagelist, pagelist.contains("<a href=\"/list?type=" + type.getId() + "&filename=null&page=1\">上一页</a>"));
		request.removeParameter("page");
		// Without a page parameter the tag shows the first page, two books.
		assertEquals(2, runTag(books, page).size());

		// Flushing the cache makes MenuTag read the types just saved.
		CacheManager.getInstance(null).flushAll();
		MenuTag menu = new MenuTag();
		menu.setVar("x");
		// num 100 is above the type count, so the list must hold every type.
		menu.setNum(100);
		List<Object> types = runTag(menu, page);
		assertEquals(bean(BookTypeService.class).getCount(), types.size());
		BookType shown = (BookType) types.get(types.size() - 1);
		assertEquals("/home/list?type=" + shown.getId(), shown.getListurl());
	}
}
