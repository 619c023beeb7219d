/*
 * Runs a site's collection as a chain of requests. startCollect scrapes the list pages for
 * content-page addresses and saves them; collectBook and collectChapterContent then handle one
 * stored row per request, each setting a message and a next address for the "automessage" result.
 * The steps share state through the HTTP session: startCollect stores "siteinfo" and "regs", and
 * the later steps keep their current batch under "contenturls" or "bookChapters". The later steps
 * read "siteinfo" from the session, so a start step that stores it must run first.
 */
package com.galdedex.action.control.collect;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.galdedex.bean.book.BookChapter;
import com.galdedex.bean.book.BookInfo;
import com.galdedex.bean.book.ContentUrl;
import com.galdedex.bean.collect.SiteInfo;
import com.galdedex.constant.CommonConstant;
import com.galdedex.service.bookinfo.BookInfoService;
import com.galdedex.service.bookinfo.chapter.BookChapterService;
import com.galdedex.service.contenturl.ContentUrlService;
import com.galdedex.service.siteinfo.SiteInfoService;
import com.galdedex.utils.BookCollectUtil;
import com.galdedex.utils.CommonUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.springframework.stereotype.Controller;

/**
 * 功能说明：采集操作类
 */
@Controller
public class CollectAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	
	@Resource
	private SiteInfoService siteInfoService;
	@Resource
	private ContentUrlService contentUrlService;
	@Resource
	private BookInfoService bookInfoService;
	@Resource
	private BookChapterService bookChapterService;
	
	/**
	 * Bound from request parameters; startCollect only reads its id, then replaces it with the
	 * stored record.
	 */
	private SiteInfo siteinfo;

	public SiteInfo getSiteinfo() {
		return siteinfo;
	}

	public void setSiteinfo(SiteInfo siteinfo) {
		this.siteinfo = siteinfo;
	}

	/**
	 * Batch size for collectBook and collectChapterContent: each database fetch loads up to 5
	 * pending rows, which are then handled one per request.
	 */
	private int maxresult=5;//每次处理的大小
	/**
	* 函数说明：采集内容页地址
	*/
	public String startCollect(){
		siteinfo=siteInfoService.find(siteinfo.getId());
		// A null here means the submitted id matched no stored site.
		if(siteinfo!=null){
			/*
			 * 更新替换字符串
			 */
			siteInfoService.replaceContent(siteinfo);
			
			/**
			 * 采集内容页地址
			 */
			String[] listurls=siteInfoService.getListUrls(siteinfo);
			if(listurls!=null){
				// Each list page is downloaded in the site's charset and matched with
				// contentUrlReg; the matches are stored under the site id for collectBook to pick
				// up.
				for(String listurl:listurls){
					String webStr=BookCollectUtil.getWebContentByUrl(listurl, siteinfo.getCharset());
					List<String> contentUrls=BookCollectUtil.getUrls(siteinfo.getContentUrlReg(),webStr, siteinfo.getDomain());
					/**
					 * 保存内容页URL到数据
					 */
					contentUrlService.addContentUrls(contentUrls, siteinfo.getId());
				}
				/*
				 * 将站点信息保存到Session中
				 */
				Map<String, String> regs=siteInfoService.getRegMap(siteinfo);
				// collectBook reads the regex map and the site back from the session instead of
				// reloading them.
				ActionContext.getContext().getSession().put("regs", regs);
				ActionContext.getContext().getSession().put("siteinfo", siteinfo);
				ActionContext.getContext().put("message", "内容页地址采集完毕，3秒后自动进行下一步");
				ActionContext.getContext().put("urladdress", "/control/collect/collectbook");
				return "automessage";
			}
			// Reached when the site exists but getListUrls returned null.
			ActionContext.getContext().put("message", "获取列表页地址出错");
			ActionContext.getContext().put("urladdress", "/control/collect/index");
			return "automessage";
		}else{
			ActionContext.getContext().put("message", "获取内容页地址出错");
			ActionContext.getContext().put("urladdress", "/control/collect/index");
			return "message";
		}
		
	}
	
	/**
	* 函数说明：采集内容页中的数据
	*/
	@SuppressWarnings("unchecked")
	public String collectBook(){
		List<ContentUrl> contenturls=(List<ContentUrl>) ActionContext.getContext().getSession().get("contenturls");
		Map<String, String> regs=(Map<String, String>) ActionContext.getContext().getSession().get("regs");
		siteinfo=(SiteInfo) ActionContext.getContext().getSession().get("siteinfo");
		// An empty or missing batch triggers a fresh fetch that always starts at offset 0. This
		// works because handled rows get isdo set to true and drop out of the isdo=false query.
		// This request only loads the batch; processing starts on the next one. With 7 pending
		// rows, the first fetch gets 5 and the next gets 2, and an empty result then ends the
		// step.
		if(contenturls==null||contenturls.size()==0){
			int firstindex=0;
			contenturls=contentUrlService.getScrollData(firstindex, maxresult, "o.isdo=?1 and o.siteid=?2",new Object[]{false,siteinfo.getId()}).getResultlist();
			if(contenturls==null||contenturls.size()==0){
				ActionContext.getContext().put("message", "恭喜，所有小说采集完毕,点击确定采集章节内容");
				ActionContext.getContext().put("urladdress", "/control/collect/collectchapter");
			}else{
				ActionContext.getContext().put("message", "3秒后自动采集");
				ActionContext.getContext().put("urladdress", "/control/collect/collectbook");
			}
		}else{
			// Only the first queued address is handled. A null book still marks the row done, so a
			// page that fails to parse is not retried.
			ContentUrl contentUrl=contenturls.get(0);
			BookInfo book=BookCollectUtil.getBookInfos(contentUrl.getUrl(),siteinfo.getCharset() , siteinfo.getDomain(), regs,null,null);
			if(book!=null){
				book.setSiteid(siteinfo.getId());
				bookInfoService.save(book);
				/*
				 * 采集小说章节名和章节地址
				 */
				Map<String, String> chapterTitlesAndUrls=BookCollectUtil.getChapterTitleAndUrl(siteinfo.getChaptertitleAndUrlReg(),siteInfoService.getListOldStr(siteinfo),siteInfoService.getListNewStr(siteinfo),siteinfo.getDomain());
				bookChapterService.addChaptersByMap(chapterTitlesAndUrls, book.getId(), siteinfo.getId());
				ActionContext.getContext().put("message",book.getTitle()+"采集完毕，3秒后进入下一部小说的采集");
				ActionContext.getContext().put("urladdress", "/control/collect/collectbook");
			}else{
				ActionContext.getContext().put("message", "采集失败，3秒后进入下一部小说的采集");
				ActionContext.getContext().put("urladdress", "/control/collect/collectbook");
			}
			contentUrl.setIsdo(true);
			contentUrlService.update(contentUrl);
			contenturls.remove(0);
		}
		// The shortened list is written back so the next request continues with the following
		// address.
		ActionContext.getContext().getSession().put("contenturls", contenturls);
		return "automessage";
	}
	
	/**
	* 函数说明：采集章节内容
	*/
	@SuppressWarnings("unchecked")
	public String collectChapterContent(){
		List<BookChapter> bookChapters=(List<BookChapter>) ActionContext.getContext().getSession().get("bookChapters");
		siteinfo=(SiteInfo) ActionContext.getContext().getSession().get("siteinfo");
		// Same batching as collectBook, keyed on iscollected=false; each handled chapter is set to
		// true whether or not content was extracted.
		if(bookChapters==null||bookChapters.size()==0){
			int firstindex=0;
			bookChapters=bookChapterService.getScrollData(firstindex, maxresult, "o.iscollected=?1 and o.siteid=?2",new Object[]{false,siteinfo.getId()}).getResultlist();
			if(bookChapters==null||bookChapters.size()==0){
				ActionContext.getContext().put("message", "恭喜，所有章节内容采集完毕");
				ActionContext.getContext().put("urladdress", "/control/collect/index");
			}else{
				ActionContext.getContext().put("message", "3秒后自动开始采集章节内容");
				ActionContext.getContext().put("urladdress", "/control/collect/collectchapter");
			}
		}else{
			BookChapter chapter=bookChapters.get(0);
			String content=BookCollectUtil.getWebContentByUrl(chapter.getResourceUrl(), siteinfo.getCharset());
			String chapterContent=BookCollectUtil.getContentByReg(siteinfo.getChapterContentReg(), content,siteInfoService.getListOldStr(siteinfo),siteInfoService.getListNewStr(siteinfo));
			if(chapterContent!=null&&!"".equals(chapterContent)){
				/*
				 * 将小说内容保存到TXT
				 */
				String filepath=ServletActionContext.getServletContext().getRealPath(CommonConstant.TXTPATH)+CommonConstant.DELIMITER+chapter.getBookid()+CommonConstant.DELIMITER+chapter.getId()+".txt";
				CommonUtil.saveStringToFile(filepath,chapterContent,"utf-8");
				ActionContext.getContext().put("message", chapter.getTitle()+"采集完毕，3秒后自动进入下一章节的采集");
				ActionContext.getContext().put("urladdress", "/control/collect/collectchapter");
			}else{
				ActionContext.getContext().put("message", chapter.getTitle() +"采集<font color='red'>失败</font>，3秒后自动进入下一章节的采集");
				ActionContext.getContext().put("urladdress", "/control/collect/collectchapter");
			}
			chapter.setIscollected(true);
			bookChapterService.update(chapter);
			bookChapters.remove(0);
		}
		// siteinfo is stored again, although only read here, so it stays available to the next
		// chapter request.
		ActionContext.getContext().getSession().put("siteinfo", siteinfo);
		ActionContext.getContext().getSession().put("bookChapters", bookChapters);
		return "automessage";
	}
}
