/*
 * Seeds a fresh install. When no book type exists yet, init saves nine default categories and an
 * admin account whose password is stored through MD5Encode; otherwise it only reports that
 * initialisation already ran. In both branches the message page is pointed at /control/index.
 */
package com.galdedex.action.system;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.bean.book.BookType;
import com.galdedex.bean.user.UserInfo;
import com.galdedex.service.bookinfo.booktype.BookTypeService;
import com.galdedex.service.user.UserService;
import com.galdedex.utils.MD5;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;

/**
 * 系统初始化
 *
 */
@Controller
public class SystemAction extends ActionSupport {
    private static final long serialVersionUID = 1L;
    @Resource private BookTypeService bookTypeService;
    @Resource private UserService userService;

    public String init(){
        // Any existing book type counts as an initialised system; the user table is not consulted
        // for this decision.
        if(bookTypeService.getCount()>0){
            ActionContext.getContext().put("message", "系统已经初始化，请不要重复执行");
        }else{//数据库还没有任何数据，那么说明系统刚刚安装，需要进行初始化。
            List<BookType> booktypes = new ArrayList<>();
            booktypes.add(new BookType("玄幻小说"));
            booktypes.add(new BookType("重生文学"));
            booktypes.add(new BookType("科幻小说"));
            booktypes.add(new BookType("网游小说"));
            booktypes.add(new BookType("历史小说"));
            booktypes.add(new BookType("都市小说"));
            booktypes.add(new BookType("仙侠修真"));
            booktypes.add(new BookType("武侠小说"));
            booktypes.add(new BookType("其他"));
            // All nine types go to the service in a single call before the admin user is created.
            bookTypeService.addBookTypes(booktypes);

            UserInfo user = new UserInfo();
            user.setUsername("admin");
            // The plain default text is not stored; only MD5Encode's output is saved on the user.
            user.setPassword(MD5.MD5Encode("123456"));
            userService.save(user);
            ActionContext.getContext().put("message", "系统初始化成功");
        }
        ActionContext.getContext().put("urladdress", "/control/index");
        return "message";
    }

}
