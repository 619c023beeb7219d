/*
 * JSP iteration tag that lists friend links. init builds an optional single-field ordering from
 * the order attribute and fetches the first num links through FlinkService. doStartTag and
 * doAfterBody then expose the links one at a time under var until the list runs out.
 */
package com.galdedex.action.tag;

import com.galdedex.bean.QueryResult;
import com.galdedex.bean.links.FriendLink;
import com.galdedex.service.links.FlinkService;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts2.ServletActionContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/*
    友链
 */
public class FlinkTag extends TagSupport {

    private static final long serialVersionUID = 1L;
    //长度
    private int num = 30;
    //排序
    private String order;
    //标签
    private String var;
    private Iterator<FriendLink> it;

    public int getNum() {
        return num;
    }
    public void setNum(int num) {
        this.num = num;
    }
    public String getOrder() {
        return order;
    }
    public void setOrder(String order) {
        this.order = order;
    }
    public String getVar() {
        return var;
    }
    public void setVar(String var) {
        this.var = var;
    }
    private void init(){
        WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(ServletActionContext.getServletContext());
        FlinkService flinkService = (FlinkService)wac.getBean("flinkServiceBean");
        LinkedHashMap<String, String> orderby = new LinkedHashMap<String, String>();
        if(order!=null && !"".equals(order)){
            // order has the form "field [direction]", for example "o.id desc"; with only one token
            // the direction defaults to asc.
            String[] orderStr = order.split("\\s+");
            orderby.put(orderStr[0], orderStr.length > 1 ? orderStr[1] : "asc");
        }
        // Always starts at offset 0, so the tag shows the first num links with no paging.
        QueryResult<FriendLink> qr = flinkService.getScrollData(0, num, orderby);

        List<FriendLink> flinks = qr.getResultlist();
        // A null result list leaves the iterator unassigned; doStartTag skips the body whenever
        // the iterator is null or empty.
        if(flinks!=null){
            it = flinks.iterator();
        }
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
        // Removes the loop variable so it is not visible after the tag.
        pageContext.removeAttribute(var);
        return TagSupport.EVAL_PAGE;
    }

}
