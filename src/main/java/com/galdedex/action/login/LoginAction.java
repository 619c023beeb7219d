/*
 * Handles admin sign-in and sign-out. login looks up a user by the submitted name and password.
 * Success, failure and logout each set a "message" and a "urladdress" in the action context and
 * return the shared "message" result. The session key "user" carries the signed-in UserInfo
 * between requests.
 */
package com.galdedex.action.login;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.bean.user.UserInfo;
import com.galdedex.service.user.UserService;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;

@Controller
public class LoginAction extends ActionSupport {
    private static final long serialVersionUID = 1L;
    @Resource private UserService userService;
    private UserInfo user;
    public UserInfo getUser() {
        return user;
    }
    public void setUser(UserInfo user) {
        this.user = user;
    }
    public String index(){
        return "index";
    }
    public String login(){
        // The posted user object is replaced by the lookup result, so after a failed match the
        // field holds null.
        user = this.userService.find(user.getUsername(),  user.getPassword());
        if(user!=null){
            ActionContext.getContext().put("message", "登陆成功,点击确定进入后台管理");
            ActionContext.getContext().put("urladdress", "/control/index");
            ActionContext.getContext().getSession().put("user", user);//利用struts2来处理用户登陆状态

        }else{
            ActionContext.getContext().put("message", "用户名或密码错误");
            ActionContext.getContext().put("urladdress", "/admin/index");
        }
        return "message";
    }
    public String logout(){
        // Clears the session entry that a successful login filled.
        ActionContext.getContext().getSession().put("user", null);//利用struts2来处理用户登陆状态
        ActionContext.getContext().put("message", "退出成功");
        ActionContext.getContext().put("urladdress", "/");
        return "message";
    }
}
