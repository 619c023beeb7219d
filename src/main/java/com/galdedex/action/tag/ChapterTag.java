/*
 * JSP iteration tag that lists a book's chapters. init reads bookid and page from the request and
 * queries only when bookid parses as an integer. It then asks BookChapterService for num chapters
 * from the computed offset, or for all of them when no valid page is given. The tag exposes each
 * chapter under var, with a one-based counter "i".
 */
package com.galdedex.action.tag;

import com.galdedex.bean.book.BookChapter;
import com.galdedex.service.bookinfo.chapter.BookChapterService;

import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts2.ServletActionContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ChapterTag extends TagSupport {

    private static final long serialVersionUID = 1L;
    //长度
    private int num = 10;
    //书籍ID
    private Integer bookid;
    //排序
    private String order="";
    //标签
    private String var;
    //开始
    private int start = 0;

    /**
     * Stays 0 unless a valid page parameter arrives, and it is used only to compute the offset.
     */
    private int page = 0;

    private Iterator<BookChapter> it;

    /** 用于记录循环次数*/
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

    private void init(){
        String pageStr = ServletActionContext.getRequest().getParameter("page");
        String bookidStr = ServletActionContext.getRequest().getParameter("bookid");
        // Returns before any query; on a fresh instance the iterator is then null, so doStartTag
        // skips the body.
        if(bookidStr==null || "".equals(bookidStr)){
            return;
        }
        try {
            this.bookid = Integer.parseInt(bookidStr);
        } catch (NumberFormatException e) {
            return;//书号不是整数时同没有书号
        }
        // -1 is passed to the service as the request for every chapter. A valid page replaces it;
        // for example, page 2, num 10 and start 0 give offset 10.
        int firstindex = -1;//默认获取全部数据
        if (pageStr!=null && ! "".equals(pageStr)){
            try {
                page = Integer.parseInt(pageStr);
                firstindex = (page -1) * num + start;
            } catch (NumberFormatException e) {
                //页码不是整数时获取全部数据
            }
        }

        WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(ServletActionContext.getServletContext());
        BookChapterService chapterService = (BookChapterService)wac.getBean("bookChapterServiceBean");
        // order is passed as given; it defaults to the empty string, not null.
        List<BookChapter> chapters = chapterService.getChapters(bookid, firstindex,
                num,order);

        it = chapters.iterator();
    }



    @Override
    public int doStartTag() throws JspException {
        init();
        pageContext.getResponse().setCharacterEncoding("utf-8");
        // The counter is incremented before each chapter, so the first one is exposed with i = 1.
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
        // Only the counter is reset; var and i are removed from page scope.
        i=0;
        pageContext.removeAttribute(var);
        pageContext.removeAttribute("i");
        return TagSupport.EVAL_PAGE;
    }
}
