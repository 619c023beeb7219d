/*
 * Checks the rewrite rules by loading them from src/main/webapp into a fresh UrlRewriteFilter for
 * each URL and sending a GET through it. Each check compares the forward target and confirms that
 * the target's path maps to the expected action name. The last test confirms that BookTag honours
 * the filename parameter that the named-type list URLs produce.
 */
package com.galdedex;

import com.galdedex.action.tag.BookTag;
import com.galdedex.bean.book.BookInfo;
import com.galdedex.bean.book.BookType;
import com.galdedex.service.bookinfo.BookInfoService;
import com.galdedex.service.bookinfo.booktype.BookTypeService;

import java.util.List;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.tuckey.web.filters.urlrewrite.UrlRewriteFilter;

/** The rules file as shipped, src/main/webapp/WEB-INF/urlrewrite.xml, in the filter that web.xml names. */
public class UrlRewriteTest extends ActionTestBase {

	private void assertForward(String url, String action, String to) throws Exception {
		// The context root is a relative path, so the filter finds WEB-INF/urlrewrite.xml only
		// when the tests run from the project directory.
		MockServletContext webapp = new MockServletContext("file:src/main/webapp", new FileSystemResourceLoader());
		UrlRewriteFilter filter = new UrlRewriteFilter();
		filter.init(new MockFilterConfig(webapp));
		MockHttpServletRequest get = new MockHttpServletRequest(webapp, "GET", url);
		MockHttpServletResponse got = new MockHttpServletResponse();
		filter.doFilter(get, got, new MockFilterChain());
		// The URL is the failure message, so a failure names the pattern that did not match.
		assertEquals(url, to, got.getForwardedUrl());
		// The query string is cut at '?', so every target passed in must contain one, or indexOf
		// returns -1 and substring throws.
		assertEquals(action, getActionMapping(to.substring(0, to.indexOf('?'))).getName());
		filter.destroy();
	}

	public void testBookUrls() throws Exception {
		assertForward("/bookinfo/12.html", "book", "/home/book?bookid=12");
		// Both /bookinfo/N.html and a bare /N.html reach the book action.
		assertForward("/12.html", "book", "/home/book?bookid=12");
	}

	public void testChapterUrl() throws Exception {
		assertForward("/7/42.html", "chapter", "/home/chapter?bookid=7&chapterid=42");
	}

	public void testTypeListUrls() throws Exception {
		// The trailing page segment is optional, and a named type is listed by filename instead of
		// id.
		assertForward("/list/3/", "list", "/home/list?type=3");
		assertForward("/list/3/2", "list", "/home/list?type=3&page=2");
		assertForward("/xuanhuan/", "list", "/home/list?filename=xuanhuan");
		assertForward("/xuanhuan/2", "list", "/home/list?filename=xuanhuan&page=2");
	}

	public void testCustomPageUrls() throws Exception {
		assertForward("/self/paihang", "selfdefine", "/home/selfdefine?temname=paihang");
		assertForward("/self/paihang/2", "selfdefine", "/home/selfdefine?temname=paihang&page=2");
	}

	public void testFilenameListShowsOnlyThatType() throws Exception {
		BookType type = new BookType("文件名类型");
		type.setFilename("onlythis");
		bean(BookTypeService.class).save(type);
		BookInfo mine = AdminBookTest.book("文件名类型书", "某");
		mine.setBooktype(type.getId());
		bean(BookInfoService.class).update(mine);
		BookInfo other = AdminBookTest.book("别的类型书", "某");
		// The other book gets a different type id, so a listing that ignored filename would return
		// two books instead of one.
		other.setBooktype(type.getId() + 1);
		bean(BookInfoService.class).update(other);

		MockPageContext page = tagPage("list");
		request.addParameter("filename", "onlythis");
		BookTag books = new BookTag();
		books.setVar("x");
		books.setNum(10);
		List<Object> listed = runTag(books, page);
		assertEquals(1, listed.size());
		assertEquals("文件名类型书", ((BookInfo) listed.get(0)).getTitle());
	}
}
