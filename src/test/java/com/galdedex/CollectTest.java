/*
 * Builds a small book site (a list page, book pages and chapter pages) served from a loopback
 * HttpServer. It saves a collect rule whose [!name] placeholders match that markup, then walks the
 * collect and update actions by following each returned urladdress. setUp starts the server before
 * site() can be called, because the rule's domain and list URL come from the server's base
 * address; tearDown stops it. Pages are added to the map after serve has been given it, so the
 * server looks pages up at request time, and tests may change or re-encode pages later. Results
 * are checked on the stored BookInfo and BookChapter rows and on the chapter text files under
 * WEBROOT/txt.
 */
package com.galdedex;

import com.galdedex.bean.book.BookChapter;
import com.galdedex.bean.book.BookInfo;
import com.galdedex.bean.collect.SiteInfo;
import com.galdedex.bean.user.UserInfo;
import com.galdedex.service.bookinfo.BookInfoService;
import com.galdedex.service.bookinfo.chapter.BookChapterService;
import com.galdedex.service.siteinfo.SiteInfoService;
import com.galdedex.service.user.UserService;
import com.galdedex.utils.CommonUtil;
import com.galdedex.utils.MD5;
import com.opensymphony.xwork2.util.ValueStack;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A small site of its own, served from loopback, collected by the site's own rules. */
public class CollectTest extends ActionTestBase {
	/**
	 * Maps a request path to a response body. A value is a String until a test swaps it for
	 * encoded bytes, which is why the value type is Object.
	 */
	private final Map<String, Object> pages = new HashMap<String, Object>();
	private HttpServer server;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		server = serve(pages);
		// Both anchors carry class="book", the markup the rule's contentUrlReg matches, so the
		// list yields the two book page paths.
		pages.put("/list.html", "<a class=\"book\" href=\"/book/1.html\">1</a>\n<a class=\"book\" href=\"/book/2.html\">2</a>");
		// Book one carries a time with a time of day and book two a day only, so both forms pass
		// through the updatetime rule.
		bookPage("1", "采集书一", "2026-12-01 10:20:30", 2);
		bookPage("2", "采集书二", "2026-12-02", 2);
		login();
	}

	@Override
	protected void tearDown() throws Exception {
		server.stop(0);
		super.tearDown();
	}

	/**
	 * Writes a book page with title, author, type, state and time spans and a chapter list, and
	 * registers each chapter page. Each chapter page holds 书, the book number, 正文 and the chapter
	 * number. For example, bookPage("1", ..., 2) registers /book/1.html plus /book/1/1.html
	 * holding 书1正文1 and /book/1/2.html holding 书1正文2. The author span becomes 作者 followed by the
	 * book number.
	 */
	private void bookPage(String book, String title, String time, int chapters) {
		StringBuilder page = new StringBuilder("<h1>" + title + "</h1><span class=\"author\">作者" + book
				+ "</span><span class=\"type\">玄幻小说</span><span class=\"state\">连载中</span><span class=\"time\">" + time
				+ "</span>\n<ul>\n");
		for (int i = 1; i <= chapters; i++) {
			page.append("<li><a href=\"/book/" + book + "/" + i + ".html\">第" + i + "章</a></li>\n");
			pages.put("/book/" + book + "/" + i + ".html", "<div id=\"content\">书" + book + "正文" + i + "</div>");
		}
		pages.put("/book/" + book + ".html", page.append("</ul>").toString());
	}

	private SiteInfo site() {
		SiteInfo site = new SiteInfo();
		site.setSitename("测试站");
		site.setCharset("utf-8");
		// The domain is the base address with the scheme removed. Each rule below wraps its
		// [!name] placeholder in exactly the markup that bookPage writes.
		site.setDomain(base(server).substring("http://".length()));
		site.setListUrl(base(server) + "/list.html");
		site.setContentUrlReg("<a class=\"book\" href=\"[!contenturl]\">");
		site.setTitleReg("<h1>[!title]</h1>");
		site.setAuthorReg("<span class=\"author\">[!author]</span>");
		site.setBooktypeReg("<span class=\"type\">[!booktype]</span>");
		site.setStateReg("<span class=\"state\">[!bookstate]</span>");
		site.setUpdatetimeReg("<span class=\"time\">[!updatetime]</span>");
		site.setChaptertitleAndUrlReg("<li><a href=\"[!chapterurl]\">[!chaptertitle]</a></li>");
		site.setChapterContentReg("<div id=\"content\">[!chapterContent]</div>");
		bean(SiteInfoService.class).save(site);
		return site;
	}

	/** Follows urladdress as the automessage page does, until it names stopAt. */
	private ValueStack follow(String url, String stopAt) throws Exception {
		ValueStack stack = null;
		// Capped at 30 steps, so a chain that never reaches stopAt ends in the assertion below
		// instead of looping forever.
		for (int i = 0; i < 30 && !url.equals(stopAt); i++) {
			// Splitting on ?, & and = leaves the action path in parts[0] and alternating names and
			// values after it, which is run's argument form. For example,
			// "/control/collect/startcollect?siteinfo.id=5" becomes that path plus {"siteinfo.id",
			// "5"}.
			String[] parts = url.split("[?&=]");
			String[] params = new String[parts.length - 1];
			System.arraycopy(parts, 1, params, 0, params.length);
			stack = run(parts[0], params);
			url = urladdress(stack);
		}
		assertEquals(stopAt, url);
		return stack;
	}

	private BookInfo book(SiteInfo site, String title) {
		List<BookInfo> books = bean(BookInfoService.class).getScrollData(0, 1, "o.siteid=?1 and o.title=?2",
				new Object[] { site.getId(), title }).getResultlist();
		return books.isEmpty() ? null : books.get(0);
	}

	private List<BookChapter> chapters(BookInfo book) {
		// Offset and size of -1 return every chapter of the book, which the size checks rely on.
		return bean(BookChapterService.class).getScrollData(-1, -1, "o.bookid=?1", new Object[] { book.getId() }).getResultlist();
	}

	public void testSiteRuleSavedEditedAndDeleted() throws Exception {
		// The add page and the edit page share add.jsp, and isedit tells them apart: false here,
		// true after edit.
		assertFalse((Boolean) run("/control/collect/add").findValue("isedit"));
		assertEquals("增加采集规则成功", message(run("/control/collect/insert", "siteinfo.sitename", "规则站",
				"siteinfo.domain", "rule.example", "siteinfo.titleReg", "<h1>[!title]</h1>")));
		SiteInfo saved = bean(SiteInfoService.class).getScrollData(0, 1, "o.domain=?1", new Object[] { "rule.example" }).getResultlist().get(0);
		String id = saved.getId().toString();
		ValueStack edit = run("/control/collect/edit", "siteinfo.id", id);
		assertEquals("/WEB-INF/page/control/collect/add.jsp", response.getForwardedUrl());
		assertTrue((Boolean) edit.findValue("isedit"));
		assertEquals("<h1>[!title]</h1>", ((SiteInfo) edit.findValue("siteinfo")).getTitleReg());
		assertEquals("更新采集规则成功", message(run("/control/collect/update", "siteinfo.id", id, "siteinfo.sitename", "新规则站",
				"siteinfo.domain", "rule.example")));
		assertEquals("新规则站", bean(SiteInfoService.class).find(saved.getId()).getSitename());
		run("/control/collect/delete", "siteinfo.id", id);
		assertNull(bean(SiteInfoService.class).find(saved.getId()));
	}

	public void testCollectRunStoresBooksChaptersAndText() throws Exception {
		SiteInfo site = site();
		// The start chain ends when it hands over to collectchapter. The second chain then
		// collects chapter text until it returns to the collect index with the completion message.
		follow("/control/collect/startcollect?siteinfo.id=" + site.getId(), "/control/collect/collectchapter");
		assertEquals("恭喜，所有章节内容采集完毕", message(follow("/control/collect/collectchapter", "/control/collect/index")));
		BookInfo one = book(site, "采集书一");
		assertEquals("作者1", one.getAuthor());
		// The type span's name is stored as the id of the book type with that name. The name used
		// here is the one that SystemAndDaoTest expects at id 1 after init.
		assertEquals(Integer.valueOf(1), one.getBooktype());
		assertEquals(CommonUtil.stringToDate("2026-12-01 10:20:30"), one.getUpdatetime());
		assertEquals(base(server) + "/book/1.html", one.getResourceUrl());
		BookInfo two = book(site, "采集书二");
		for (BookInfo book : new BookInfo[] { one, two }) {
			List<BookChapter> chapters = chapters(book);
			assertEquals(2, chapters.size());
			for (BookChapter chapter : chapters) {
				assertTrue(chapter.isIscollected());
				// Each chapter's text is stored at txt/<bookid>/<chapterid>.txt.
				String text = CommonUtil.readFileContent(new File(WEBROOT, "txt/" + book.getId() + "/" + chapter.getId() + ".txt").getPath());
				// The second character of the text is the book number and its last character is
				// the chapter number. Rebuilding the URL from them checks that each file holds the
				// page its row points to; for example, 书1正文2 gives /book/1/2.html. This works only
				// for single-digit numbers.
				assertEquals(chapter.getResourceUrl(), base(server) + "/book/" + text.charAt(1) + "/" + text.charAt(text.length() - 1) + ".html");
			}
		}
	}

	public void testGbkSiteChapterReadsBackOnTheChapterPage() throws Exception {
		SiteInfo site = site();
		// With the rule set to gbk, every page, the list included, is re-encoded as GBK bytes, so
		// the collector has to decode with the rule's charset.
		site.setCharset("gbk");
		bean(SiteInfoService.class).update(site);
		pages.put("/list.html", "<a class=\"book\" href=\"/book/3.html\">3</a>");
		bookPage("3", "国标码书", "2026-12-03", 1);
		for (Map.Entry<String, Object> page : pages.entrySet())
			page.setValue(((String) page.getValue()).getBytes("GBK"));
		follow("/control/collect/startcollect?siteinfo.id=" + site.getId(), "/control/collect/collectchapter");
		follow("/control/collect/collectchapter", "/control/collect/index");
		BookChapter first = chapters(book(site, "国标码书")).get(0);
		ValueStack stack = run("/chapter", "chapterid", first.getId().toString());
		// Reading the chapter through the front chapter action shows that the text was decoded
		// from GBK when collected; trim ignores surrounding whitespace.
		assertEquals("书3正文1", ((BookChapter) stack.findValue("chapter")).getContent().trim());
	}

	public void testUpdateRunAddsChaptersOfANewerBookPage() throws Exception {
		SiteInfo site = site();
		// books that turn finished in the first batch leave the unfinished rows; the book after them is still checked
		bookPage("9", "完结书", "2026-12-05 08:00:00", 1);
		// Book 9's page has its state text replaced so that the book reads as finished.
		pages.put("/book/9.html", ((String) pages.get("/book/9.html")).replace("连载中", "已完结"));
		for (int i = 0; i < 5; i++) {
			BookInfo done = new BookInfo();
			done.setTitle("完结书" + i);
			done.setSiteid(site.getId());
			done.setUpdatetime(CommonUtil.stringToDate("2026-12-01"));
			done.setResourceUrl(base(server) + "/book/9.html");
			bean(BookInfoService.class).save(done);
		}
		BookInfo book = new BookInfo();
		book.setTitle("更新书");
		book.setSiteid(site.getId());
		book.setUpdatetime(CommonUtil.stringToDate("2026-12-01"));
		book.setResourceUrl(base(server) + "/book/1.html");
		bean(BookInfoService.class).save(book);
		// Chapter 1 is registered as already known, so the update should add only chapter 2.
		bean(BookChapterService.class).addChaptersByMap(java.util.Collections.singletonMap(base(server) + "/book/1/1.html", "第1章"),
				book.getId(), site.getId());
		// Book 1's page is rewritten with a later time and two chapters, which makes the stored
		// row out of date.
		bookPage("1", "更新书", "2026-12-05 08:00:00", 2);

		// The update chain is followed only until it hands over to collectchapter; chapter rows,
		// not their text, are checked.
		follow("/control/collect/update/start?siteinfo.id=" + site.getId(), "/control/collect/collectchapter");
		BookInfo updated = bean(BookInfoService.class).find(book.getId());
		assertEquals(CommonUtil.stringToDate("2026-12-05 08:00:00"), updated.getUpdatetime());
		assertEquals(2, chapters(book).size());
		assertEquals("第2章", chapters(book).get(1).getTitle());
		// the next update run in the same session checks the book again
		bookPage("1", "更新书", "2026-12-06 08:00:00", 3);
		follow("/control/collect/update/start?siteinfo.id=" + site.getId(), "/control/collect/collectchapter");
		assertEquals(3, chapters(book).size());
	}

	public void testAutoCollectLogsInBeforeCollecting() throws Exception {
		// The session starts without a user, so the auto-collect action has to log in by itself.
		request.getSession().removeAttribute("user");
		UserInfo user = new UserInfo();
		user.setUsername("cron");
		user.setPassword(MD5.MD5Encode("pw"));
		bean(UserService.class).save(user);
		ValueStack refused = run("/autocollect/collect", "siteid", "3", "user.username", "cron", "user.password", "bad");
		// With a wrong password there is no message and no user is put in the session.
		assertNull(message(refused));
		assertNull(request.getSession().getAttribute("user"));
		ValueStack update = run("/autocollect/update", "siteid", "3", "user.username", "cron", "user.password", "pw");
		// With the right password the user is stored in the session and the redirect carries the
		// siteid through to the update start.
		assertEquals("/control/collect/update/start?siteinfo.id=3", urladdress(update));
		assertEquals("cron", ((UserInfo) request.getSession().getAttribute("user")).getUsername());
	}
}
