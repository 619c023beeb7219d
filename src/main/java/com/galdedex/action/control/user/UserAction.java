/*
 * Admin pages for user accounts, backed by UserService. index pages through users, and edit loads
 * one user by id. update changes a user only after the entered old password, hashed with MD5,
 * matches the hash stored for that user.
 */
package com.galdedex.action.control.user;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.bean.PageView;
import com.galdedex.bean.QueryResult;
import com.galdedex.bean.user.UserInfo;
import com.galdedex.constant.CommonConstant;
import com.galdedex.service.user.UserService;
import com.galdedex.utils.MD5;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;

@Controller
public class UserAction extends ActionSupport{

	private static final long serialVersionUID = 1L;
	
	@Resource private UserService userService;
	private UserInfo user;
	private int page = 1;
	/**
	 * Starts as an empty string, so MD5Encode gets a string even when the form sends no old
	 * password.
	 */
	private String oldpwd = "";
	

	public String getOldpwd() {
		return oldpwd;
	}

	public void setOldpwd(String oldpwd) {
		this.oldpwd = oldpwd;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public String index(){
		PageView<UserInfo> pageView = new PageView<UserInfo>(CommonConstant.MAXRESULT, page);
		// The row offset is (page - 1) times the page size, the same paging the friend-link list
		// uses.
		QueryResult<UserInfo> qr = userService.getScrollData((page - 1) * CommonConstant.MAXRESULT, CommonConstant.MAXRESULT);
		pageView.setRecords(qr.getResultlist());
		pageView.setTotalrecords((int)qr.getTotalrecord());
		ActionContext.getContext().put("pageView", pageView);
		return "index";
	}
	
	public String edit(){
		user = userService.find(user.getId());
		return "edit";
	}
	
	public String update(){
		UserInfo oldUser = userService.find(user.getId());
		// Stored passwords are MD5 hashes, so the entered old password is hashed before the
		// comparison. On a mismatch nothing is saved, and the user is sent back to the edit page
		// for the same id.
		if(!MD5.MD5Encode(oldpwd).equals(oldUser.getPassword())){
			ActionContext.getContext().put("message", "旧密码错误");
			ActionContext.getContext().put("urladdress", "/control/user/edit?user.id="+user.getId());
		}else{
			// The new password arrives in plain text inside user and is replaced by its hash
			// before the whole bound object is passed to update.
			user.setPassword(MD5.MD5Encode(user.getPassword()));
			userService.update(user);
			ActionContext.getContext().put("message", "修改成功");
			ActionContext.getContext().put("urladdress", "/control/user/index");
		}
		
		return "message";
	}
	

}
