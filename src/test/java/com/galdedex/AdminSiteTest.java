/*
 * Drives the admin actions for ads, friend links, passwords, site settings and home-page HTML
 * generation, then checks each effect where it lands. Each test calls login before its first
 * action. Actions are started with run, which takes the action path followed by alternating
 * parameter names and values. The checks cover rows read back through the service beans, files
 * under WEBROOT, the stored config properties, and the message or redirect the action left on the
 * value stack.
 */
package com.galdedex;

import com.galdedex.action.front.IndexAction;
import com.galdedex.bean.ad.Adjs;
import com.galdedex.bean.links.FriendLink;
import com.galdedex.bean.config.SiteConfigInfo;
import com.galdedex.bean.user.UserInfo;
import com.galdedex.service.ad.AdjsService;
import com.galdedex.service.links.FlinkService;
import com.galdedex.service.user.UserService;
import com.galdedex.utils.CommonUtil;
import com.galdedex.utils.MD5;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;

public class AdminSiteTest extends ActionTestBase {

	/**
	 * getScrollData's first two arguments are the offset and the page size, so (0, 1) fetches only
	 * the first matching row. Returning null when nothing matches lets callers assert that a row
	 * is gone after a delete.
	 */
	private static Adjs findAd(String filename) {
		List<Adjs> ads = bean(AdjsService.class).getScrollData(0, 1, "o.filename=?1", new Object[] { filename }).getResultlist();
		return ads.isEmpty() ? null : ads.get(0);
	}

	public void testAdFileFollowsInsertUpdateAndDelete() throws Exception {
		login();
		File js = new File(WEBROOT, "ads/js/banner.js");
		// Removing the file first means the content check below can only pass if this insert wrote
		// it, not a file left over from an earlier run.
		js.delete();
		assertEquals("广告添加成功", message(run("/control/ad/insert", "ad.filename", "banner", "ad.content", "document.write('甲');")));
		assertEquals("document.write('甲');", CommonUtil.readFileContent(js.getPath()));
		assertEquals("/ads/js/banner.js", findAd("banner").getFilepath());
		// A second insert with the same filename is refused, and the re-read after it shows the
		// refused insert did not overwrite the file.
		assertEquals("文件名已经存在，请重新输入", message(run("/control/ad/insert", "ad.filename", "banner", "ad.content", "x")));
		assertEquals("document.write('甲');", CommonUtil.readFileContent(js.getPath()));

		// The id is turned into a string because run takes every parameter value as a string.
		String id = findAd("banner").getId().toString();
		assertEquals("banner", ((Adjs) run("/control/ad/edit", "ad.id", id).findValue("ad")).getFilename());
		assertEquals("广告修改成功", message(run("/control/ad/update", "ad.id", id, "ad.filename", "banner", "ad.content", "乙")));
		assertEquals("乙", CommonUtil.readFileContent(js.getPath()));
		// The delete is given the filename along with the id, and afterwards both the row and the
		// js file must be gone.
		assertEquals("广告删除成功", message(run("/control/ad/delete", "ad.id", id, "ad.filename", "banner")));
		assertNull(findAd("banner"));
		assertFalse(js.exists());
	}

	public void testAdOutsideJsFolderIsRefused() throws Exception {
		login();
		try {
			// The parent-directory segment would place the file outside ads/js, and the action
			// must fail with a ServletException instead.
			run("/control/ad/insert", "ad.filename", "../escape", "ad.content", "x");
			fail("an ad outside /ads/js was accepted");
		} catch (ServletException expected) {
		}
		// "../escape" resolved from ads/js lands on ads/escape.js, so that is the file that must
		// not have been created, along with no row.
		assertFalse(new File(WEBROOT, "ads/escape.js").exists());
		assertNull(findAd("../escape"));
	}

	public void testFriendLinkAddUpdateDelete() throws Exception {
		login();
		run("/control/flink/insert", "flink.sitename", "友站", "flink.siteurl", "http://friend.example");
		// The insert's message is not checked, so the new link is found by its site name.
		FriendLink link = bean(FlinkService.class).getScrollData(0, 1, "o.sitename=?1", new Object[] { "友站" }).getResultlist().get(0);
		String id = link.getId().toString();
		assertEquals("友站", ((FriendLink) run("/control/flink/edit", "flink.id", id).findValue("flink")).getSitename());
		assertEquals("更新成功", message(run("/control/flink/update", "flink.id", id, "flink.sitename", "友站二", "flink.siteurl", "http://friend2.example")));
		// The update is confirmed through the service, not only by its message.
		assertEquals("http://friend2.example", bean(FlinkService.class).find(link.getId()).getSiteurl());
		run("/control/flink/delete", "flink.id", id);
		assertNull(bean(FlinkService.class).find(link.getId()));
	}

	public void testPasswordChangeNeedsTheOldPassword() throws Exception {
		login();
		UserInfo user = new UserInfo();
		user.setUsername("changer");
		// The password is stored as MD5Encode of the plain text, the same form the update writes,
		// as the assertions after it show.
		user.setPassword(MD5.MD5Encode("old"));
		bean(UserService.class).save(user);
		String id = user.getId().toString();
		// A wrong old password is refused and the stored hash stays the old one.
		assertEquals("旧密码错误", message(run("/control/user/update", "user.id", id, "user.username", "changer", "oldpwd", "bad", "user.password", "new")));
		assertEquals(MD5.MD5Encode("old"), bean(UserService.class).find(user.getId()).getPassword());
		assertEquals("修改成功", message(run("/control/user/update", "user.id", id, "user.username", "changer", "oldpwd", "old", "user.password", "new")));
		UserInfo stored = bean(UserService.class).find(user.getId());
		assertEquals("changer", stored.getUsername());
		assertEquals(MD5.MD5Encode("new"), stored.getPassword());
		// Logging in with the new password must redirect to the control index, showing that login
		// checks the hash the update stored.
		assertEquals("/control/index", urladdress(run("/admin/login", "user.username", "changer", "user.password", "new")));
	}

	public void testSiteSettingIsWrittenToConfigProperties() throws Exception {
		login();
		SiteConfigInfo shown = (SiteConfigInfo) run("/control/systemconfig/site/index").findValue("siteConfigInfo");
		assertEquals("default", shown.getTemplate());
		// All eight site fields are posted as name/value pairs in a single array passed to run.
		String[] params = { "siteConfigInfo.sitename", "新站名", "siteConfigInfo.sitetitle", "标题", "siteConfigInfo.sitekeyword", "k",
				"siteConfigInfo.sitedescription", "d", "siteConfigInfo.siteurl", "http://localhost:8080", "siteConfigInfo.template", "default",
				"siteConfigInfo.urlwrite_tag", "0", "siteConfigInfo.url_mode", "0" };
		assertEquals("网站配置成功,更新缓存成功", message(run("/control/systemconfig/site/update", params)));
		Properties stored = new Properties();
		// The properties file is read straight from disk under WEB-INF/classes, so the check does
		// not depend on any cached value.
		try (java.io.InputStream in = new java.io.FileInputStream(new File(WEBROOT, "WEB-INF/classes/config.properties"))) {
			stored.load(in);
		}
		assertEquals("新站名", stored.getProperty("sitename"));
		// A fresh IndexAction must already report the new name, which matches the message's claim
		// that the cache was updated.
		assertEquals("新站名", new IndexAction().getSiteInfo().getSitename());
	}

	public void testCreateHtmlSavesTheHomePage() throws Exception {
		login();
		// The create action fetches the home page over HTTP. This stub answers /index on loopback
		// port 8080 with a fixed body.
		HttpServer home = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		home.createContext("/index", exchange -> {
			byte[] body = "<html>首页</html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		home.start();
		try {
			run("/control/html/create");
		} finally {
			home.stop(0);
		}
		assertEquals(200, response.getStatus());
		// The saved index.html must equal the served body with one newline added after it.
		assertEquals("<html>首页</html>\n", CommonUtil.readFileContent(new File(WEBROOT, "index.html").getPath()));
	}
}
