/*
 * Checks that system init runs only once, and exercises the generic DAO paging through
 * FlinkService.getScrollData. The paging check covers offset, page size, where clauses with
 * positional parameters, and ordering given as a LinkedHashMap, whose insertion order sets the
 * sort priority.
 */
package com.galdedex;

import com.galdedex.bean.QueryResult;
import com.galdedex.bean.links.FriendLink;
import com.galdedex.service.links.FlinkService;

import java.util.LinkedHashMap;

public class SystemAndDaoTest extends ActionTestBase {

	public void testInitRunsOnce() throws Exception {
		// Truncating both tables makes init see an empty system. The second call must refuse and
		// leave nine types and a single admin user.
		jdbc().execute("truncate table booktype");
		jdbc().execute("truncate table userinfo");
		assertEquals("系统初始化成功", message(run("/system/init")));
		assertEquals("/WEB-INF/page/share/message.jsp", response.getForwardedUrl());
		assertEquals(9, jdbc().queryForObject("select count(*) from booktype", Integer.class).intValue());
		assertEquals("玄幻小说", jdbc().queryForObject("select name from booktype where id=1", String.class));
		assertEquals("系统已经初始化，请不要重复执行", message(run("/system/init")));
		assertEquals(9, jdbc().queryForObject("select count(*) from booktype", Integer.class).intValue());
		assertEquals(1, jdbc().queryForObject("select count(*) from userinfo where username='admin'", Integer.class).intValue());
	}

	public void testScrollDataPagesFiltersAndOrders() {
		FlinkService links = bean(FlinkService.class);
		jdbc().execute("delete from friendlink");
		// Four links with "a" twice. Sorting by sitename descending then id ascending gives c, b,
		// a, a, so offset 1 with size 2 yields b then a, while the total stays 4.
		for (String name : new String[] { "b", "a", "c", "a" }) {
			FriendLink link = new FriendLink();
			link.setSitename(name);
			link.setSiteurl("http://" + name);
			links.save(link);
		}
		assertEquals(4, links.getCount());
		assertEquals(4, links.getScrollData().getResultlist().size());

		LinkedHashMap<String, String> orderby = new LinkedHashMap<String, String>();
		orderby.put("sitename", "desc");
		orderby.put("id", "asc");
		QueryResult<FriendLink> page = links.getScrollData(1, 2, orderby);
		assertEquals(4, page.getTotalrecord());
		assertEquals(2, page.getResultlist().size());
		assertEquals("b", page.getResultlist().get(0).getSitename());
		assertEquals("a", page.getResultlist().get(1).getSitename());

		// The where clause keeps a and c, three rows, with c first under the descending order.
		QueryResult<FriendLink> where = links.getScrollData(0, 10, "o.sitename=?1 or o.sitename=?2",
				new Object[] { "a", "c" }, orderby);
		assertEquals(3, where.getTotalrecord());
		assertEquals("c", where.getResultlist().get(0).getSitename());
		// An empty where string with no parameters returns all four rows.
		assertEquals(0, links.getScrollData(0, 10, "", new Object[0]).getResultlist().size() - 4);
	}
}
