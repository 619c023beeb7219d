/*
 * JSP iteration tag that lists books. doStartTag calls init, which reads page, type and filename
 * from the request and builds a where clause with numbered positional parameters from the tag
 * attributes. It then fetches one page of books through BookInfoService. When a type or filename
 * is present, or needpagelist is set, it also stores an HTML page bar under "pagelist". doStartTag
 * and doAfterBody then expose each book under var with a one-based counter "i". doEndTag resets
 * the per-request state, because the container may reuse the instance.
 */
package com.galdedex.action.tag;

import com.galdedex.bean.PageView;
import com.galdedex.bean.QueryResult;
import com.galdedex.bean.book.BookInfo;
import com.galdedex.bean.book.BookType;
import com.galdedex.service.bookinfo.BookInfoService;
import com.galdedex.service.bookinfo.booktype.BookTypeService;
import com.galdedex.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts2.ServletActionContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class BookTag extends TagSupport {

    private static final long serialVersionUID = 1L;

    //长度
    private int num = 10;
    //小说类型
    private Integer booktype = 0;
    //排序
    private String order;
    //标签
    private String var;
    //开始
    private int start = 0;
    //评价
    private int stars = 0;
    /** 小说是否完结*/
    private Integer isfinish;
    /** 是否需要封面类型*/
    private int needtype = 0;
    /** 是否需要最新章节*/
    private int needchapter = 0;
    /** 需要分页*/
    private int needpagelist = 0;

    /**
     * One-based page number; init overwrites it from the "page" parameter and doEndTag puts it
     * back to 1.
     */
    private int page = 1;

    /**
     * Books of the current query, filled by init and consumed one at a time by doStartTag and
     * doAfterBody.
     */
    private Iterator<BookInfo> it;
    /**
     * Type filename taken from the request, used both to look up the type and to build page links.
     */
    private String filename;

    public Integer getBooktype() {
        return booktype;
    }
    public void setBooktype(Integer booktype) {
        this.booktype = booktype;
    }
    public int getNeedpagelist() {
        return needpagelist;
    }
    public void setNeedpagelist(int needpagelist) {
        this.needpagelist = needpagelist;
    }
    public Integer getIsfinish() {
        return isfinish;
    }
    public void setIsfinish(Integer isfinish) {
        this.isfinish = isfinish;
    }
    public int getNeedtype() {
        return needtype;
    }
    public void setNeedtype(int needtype) {
        this.needtype = needtype;
    }
    public int getNeedchapter() {
        return needchapter;
    }
    public void setNeedchapter(int needchapter) {
        this.needchapter = needchapter;
    }
    public int getStars() {
        return stars;
    }
    public void setStars(int stars) {
        this.stars = stars;
    }
    //用于记录循环次数
    private int i = 0;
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
    public int getStart() {
        return start;
    }
    public void setStart(int start) {
        this.start = start;
    }
    public String getOrder() {
        return order;
    }
    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Order matters: the type must be resolved before the where clause is built, and the query
     * must run before the page bar, which needs the total record count.
     */
    private void init(){
        String pageStr = ServletActionContext.getRequest().getParameter("page");
        String booktypeStr = ServletActionContext.getRequest().getParameter("type");
        //文件名处理
        filename = ServletActionContext.getRequest().getParameter("filename");
        WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(ServletActionContext.getServletContext());
        //只有文件名时(/{filename}/)，由文件名查出类型
        if ((booktypeStr==null || "".equals(booktypeStr)) && filename!=null && !"".equals(filename)){
            BookType type = ((BookTypeService)wac.getBean("bookTypeServiceBean")).findTypeByFilename(filename);
            booktypeStr = type == null ? null : String.valueOf(type.getId());
        }

        // An unparsable page keeps the current value of page, which is 1 after doEndTag has reset
        // it.
        if (pageStr!=null && ! "".equals(pageStr)){
            try {
                page = Integer.parseInt(pageStr);
            } catch (NumberFormatException e) {
                //页码不是整数时用第一页
            }
        }
        LinkedHashMap<String, String> orderby = new LinkedHashMap<String, String>();
        if(order!=null && !"".equals(order)){
            // order has the form "field [direction]", split on whitespace; for example "o.id desc"
            // gives {o.id: desc}, and a lone field defaults to asc.
            String[] orderStr = order.split("\\s+");
            orderby.put(orderStr[0], orderStr.length > 1 ? orderStr[1] : "asc");
        }
        // Starts with an always-true clause so every filter can be appended with " and". Each
        // placeholder number is params.size()+1, read before the add, so ?1, ?2 and so on stay
        // aligned with the params array.
        String whereStr = " 1=1 ";
        List<Object> params = new ArrayList<>();
        //存在booktype字段
        if (booktypeStr!=null && !"".equals(booktypeStr)){
            // A request type overrides the tag's booktype attribute and is written back to the
            // field, which the page links later reuse.
            booktype = Integer.parseInt(booktypeStr);
            whereStr += " and o.booktype=?"+(params.size()+1);
            params.add(booktype);
        }else if (booktype>0){
            whereStr += " and o.booktype=?"+(params.size()+1);
            params.add(booktype);
        }
        if(stars>0){
            whereStr +=(" and o.stars=?").concat(""+(params.size()+1));
            params.add(stars);
        }
        // isfinish has three states: null adds no filter, a positive value matches true, and zero
        // or a negative value matches false.
        if(isfinish!=null){
            whereStr +=(" and o.isfinish=?").concat(""+(params.size()+1));
            if(isfinish>0){
                params.add(true);
            }else{
                params.add(false);
            }
        }
        boolean needBookType = false,needLastChapter = false;
        if(needtype>0){
            needBookType = true;
        }
        if(needchapter>0){
            needLastChapter = true;
        }
        // Row offset of the first book. For example, page 3, num 10 and start 5 give (3-1)*10+5 =
        // 25.
        int firstindex = (page -1) * num + start;
        BookInfoService bookService = (BookInfoService)wac.getBean("bookInfoServiceBean");
        QueryResult<BookInfo> qr = bookService.getScrollData(firstindex, num, whereStr, params.toArray(), orderby);

        // booktype may come from the request or from the attribute, so a tag with a positive
        // booktype attribute gets a page bar even without needpagelist.
        if((booktype!=null && booktype>0)
                || (filename!=null && !"".equals(filename))
                ||  needpagelist>0){//需要分页
            PageView<BookInfo> pageView = new PageView<BookInfo>(num, page);
            // The total record count is narrowed to int for PageView.
            pageView.setTotalrecords((int)qr.getTotalrecord());
            String pagelist = generatePageInfo(pageView);
            pageContext.setAttribute("pagelist", pagelist);
        }

        List<BookInfo> bookInfos = qr.getResultlist();
        // Called before the iterator is created, so any changes setInfo makes to the books are
        // visible in the tag body.
        bookService.setInfo(bookInfos, needBookType, needLastChapter);
        it = bookInfos.iterator();
    }

    /** 转义HTML特殊字符,防止请求参数注入分页链接 */
    private static String escapeHtml(String str){
        // Replaces & first, so the entities added by the later replacements are not escaped twice.
        // A null input returns null, which becomes the text "null" when concatenated into a URL.
        if(str==null) return null;
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Builds the pager HTML: a summary span, first and previous controls, one entry per page in
     * PageView's index window, then next and last links. Returns empty text when there are no
     * pages.
     */
    private String generatePageInfo(PageView<BookInfo> pageView) {
        if(pageView == null || pageView.getTotalpage()==0) return "";

        int firstPageIndex = pageView.getPageindex().getFirstindex();
        int lastPageIndex = pageView.getPageindex().getLastindex();
        int currentPage = pageView.getCurrentpage();
        StringBuilder sb = new StringBuilder();
        sb.append("<span>共" + pageView.getTotalrecords() + "条记录 页次:" + currentPage + "/"
                + pageView.getTotalpage() + "页</span>");
        String pageUrl;
        String addStr;//前头添加的字符串
        PropertiesUtil properUtil = new PropertiesUtil("config.properties");
        // urlwrite_tag decides the link shape. "0" gives query-string links ending in &page=N; any
        // other value gives path links ending in /N. For example, booktype 1, page 2 and url_mode
        // "1" give /list/1/2.
        if("0".equals(properUtil.getProperty("urlwrite_tag"))){
            //没有开启网址重写,采用 list?type=1&filename=xuanhuan&page=2
            if("selfdefine".equals(ServletActionContext.getContext().getName())){
                //模板网址
                pageUrl = "/selfdefine?temname="+escapeHtml(ServletActionContext.getRequest().getParameter("temname"));
            }else{
                //默认类型网址   /list?type=1&filename=xuanhuan
                pageUrl = "/list?type="+booktype+"&filename="+escapeHtml(filename);
            }
            addStr = "&page=";
        }else{
            //开启了网址重写 /xuanhuan/2.html  /list/1/2.html
            if("selfdefine".equals(ServletActionContext.getContext().getName())){
                pageUrl = "/self/"+escapeHtml(ServletActionContext.getRequest().getParameter("temname"));
            }else{
                if("1".equals(properUtil.getProperty("url_mode"))){
                    pageUrl = "/list/"+booktype;
                }else {
                    pageUrl = "/"+escapeHtml(filename);
                }
            }
            addStr = "/";
        }

        // On page 1 the first and previous entries are disabled spans instead of links.
        if (currentPage == 1) {
            sb.append("<span class=\"disable\">首页</span>");
            sb.append("<span class=\"disable\">上一页</span>");
        } else {
            sb.append("<a href=\"" + pageUrl + addStr + 1 + "\">首页</a>");
            sb.append("<a href=\"" + pageUrl + addStr + (currentPage - 1)
                    + "\">上一页</a>");
        }

        // Inside the window the current page is shown as a disabled span, and every other page is
        // a link.
        for (int pageindex = firstPageIndex; pageindex <= lastPageIndex; pageindex++) {
            if (pageindex == currentPage) {
                sb.append("<span class=\"disable\">" + pageindex + "</span>");
            } else {
                sb.append("<a href=\"" + pageUrl + addStr + pageindex + "\">"
                        + pageindex + "</a>");
            }
        }
        // Next and last links appear on every page except the final one.
        if (currentPage != pageView.getTotalpage()) {
            sb.append("<a href=\"" + pageUrl + addStr + (currentPage + 1)
                    + "\">下一页</a>");
            sb.append("<a href=\"" + pageUrl + addStr + pageView.getTotalpage()
                    + "\">尾页</a>");
        }
        return sb.toString();
    }



    @Override
    public int doStartTag() throws JspException {
        init();
        pageContext.getResponse().setCharacterEncoding("utf-8");
        // The counter is incremented before each item, so the first book is exposed with i = 1.
        if(it!=null && it.hasNext()){
            i++;
            pageContext.setAttribute(var, it.next());
            pageContext.setAttribute("i", i);
            return TagSupport.EVAL_BODY_INCLUDE;
        }
        return TagSupport.SKIP_BODY;
    }

    @Override
    public int doAfterBody() throws JspException {
        // Runs after each pass over the body; EVAL_BODY_AGAIN repeats the body for the next book
        // until the iterator is exhausted.
        if(it!=null && it.hasNext()){
            i++;
            pageContext.setAttribute(var, it.next());
            pageContext.setAttribute("i", i);
            return TagSupport.EVAL_BODY_AGAIN;
        }
        return TagSupport.SKIP_BODY;
    }
    @Override
    public int doEndTag() throws JspException {
        i=0;
        //标签实例会被容器复用，清除本次请求得到的页码和类型
        page = 1;
        booktype = 0;
        // Removes var and i from page scope; "pagelist" is left in place so the page can still
        // render it after the tag.
        pageContext.removeAttribute(var);
        pageContext.removeAttribute("i");
        return TagSupport.EVAL_PAGE;
    }
}
