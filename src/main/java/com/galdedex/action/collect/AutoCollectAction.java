/*
 * Shows a delayed redirect page that can log a user in and then send them on to start a collect or
 * update run for one site. collect and update each build a target address from siteid, hand it to
 * checkInfo, and return the "automessage" result. checkInfo writes message and urladdress into the
 * action context, and it stores the matching user in the session when the submitted username and
 * password find one.
 */
package com.galdedex.action.collect;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.bean.user.UserInfo;
import com.galdedex.service.user.UserService;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;

/**
 * 自动采集
 * 
 * 
 */
@Controller
public class AutoCollectAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	@Resource
	private UserService userService;
	// 网站id
	private int siteid = 0;
	// 用于自动登陆
	private UserInfo user;

	public int getSiteid() {
		return siteid;
	}

	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	// 执行采集动作
	public String collect() {
		String urladdress = "/control/collect/startcollect?siteinfo.id=" + siteid;
		checkInfo("3秒后自动采集", urladdress);
		return "automessage";
	}

	// 执行更新动作
	public String update() {
		String urladdress = "/control/collect/update/start?siteinfo.id=" + siteid;
		checkInfo("3秒后自动开始更新", urladdress);
		return "automessage";
	}

	// 检查参数
	private void checkInfo(String message, String urladdress) {
		// With siteid at its default of 0, a prompt and the root address are set, but a successful
		// login below overwrites both values.
		if (siteid == 0) {
			ActionContext.getContext().put("message", "请输入siteid");
			ActionContext.getContext().put("urladdress", "/");
		}
		if (user != null) {
			UserInfo userInfo = this.userService.find(user.getUsername(),
					user.getPassword());
			// Only a found user gets the session entry and the start address; with no user or a
			// failed lookup, the context keeps whatever the siteid check set, which may be
			// nothing.
			if (userInfo != null) {
				ActionContext.getContext().getSession().put("user", userInfo);
				ActionContext.getContext().put("message", message);
				ActionContext.getContext().put("urladdress", urladdress);
			}
		}
	}
}
