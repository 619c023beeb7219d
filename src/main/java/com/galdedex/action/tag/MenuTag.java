/*
 * JSP iteration tag that lists book types for a menu. init looks up a list keyed by num in a
 * shared "menu" cache. On a miss it loads the list from BookTypeService and stores it in the
 * cache. doStartTag and doAfterBody then expose each type under var. The cache is static, so every
 * instance and every request share the same entries.
 */
package com.galdedex.action.tag;

import com.galdedex.action.cache.CacheManager;
import com.galdedex.bean.book.BookType;
import com.galdedex.service.bookinfo.booktype.BookTypeService;

import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts2.ServletActionContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class MenuTag extends TagSupport {

    private static final long serialVersionUID = 1L;
    /**
     * Shared by all MenuTag instances; tags with the same num read the same cache entry.
     */
    private static CacheManager cacheManager = CacheManager.getInstance("menu");
    //长度
    private int num = 10;
    //标签
    private String var;
    private Iterator<BookType> it;
    private StringBuilder cacheKey = new StringBuilder("");

    public MenuTag(){
        // The refresh period is set on construction, so each new instance sets it again on the
        // shared cache.
        int cachetime = -1;                 //永久缓存
        cacheManager.setRefreshPeriod(cachetime);
    }

    private void init(){

        //从缓存中查看是否存在
        cacheKey.append("num_".concat(num+""));
        // The key is, for example, "num_10" for num 10. The builder is emptied on both the hit and
        // the miss path, so the next call starts from an empty key.
        Object obj = cacheManager.get(cacheKey.toString());
        if(obj != null){        //存在，直接从缓存中取出
            List<BookType> bookTypes = (List<BookType>)obj;
            it = bookTypes.iterator();
            cacheKey.delete(0, cacheKey.length());
            return;
        }
        WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(ServletActionContext.getServletContext());
        BookTypeService bookTypeService = (BookTypeService)wac.getBean("bookTypeServiceBean");
        List<BookType> bookTypes = bookTypeService.getMenus(num);
        // The same list object is iterated and put in the cache, so later hits return this very
        // list.
        it = bookTypes.iterator();

        //添加到缓存
        cacheManager.put(cacheKey.toString(), bookTypes);
        cacheKey.delete(0, cacheKey.length());
    }
    public String getVar() {
        return var;
    }
    public void setVar(String var) {
        this.var = var;
    }
    public int getNum() {
        return num;
    }
    public void setNum(int num) {
        this.num = num;
    }
    @Override
    public int doStartTag() throws JspException {
        init();
        pageContext.getResponse().setCharacterEncoding("utf-8");
        if(it!=null && it.hasNext()){
            pageContext.setAttribute(var, it.next());
            return TagSupport.EVAL_BODY_INCLUDE;
        }
        return TagSupport.SKIP_BODY;
    }

    @Override
    public int doAfterBody() throws JspException {
        if(it!=null && it.hasNext()){
            pageContext.setAttribute(var, it.next());
            return TagSupport.EVAL_BODY_AGAIN;
        }
        return TagSupport.SKIP_BODY;
    }
    @Override
    public int doEndTag() throws JspException {
        // Only var and "costtime" are removed from page scope; the cache entry stays.
        pageContext.removeAttribute(var);
        pageContext.removeAttribute("costtime");
        return TagSupport.EVAL_PAGE;
    }
}
