/*
 * Re-checks a site's already collected books for new chapters. startUpdate loads the site, stores
 * it in the session, and sends the page either to book updating or, when iscollectchapter is
 * positive, straight to chapter-content collection. updateBook runs once per request. It either
 * fetches the next batch of unfinished books or handles the first book of the stored batch,
 * keeping its progress under "bookInfos", "page" and "finished". A book is updated, and its
 * chapters added, only when its page shows a newer update time.
 */
package com.galdedex.action.control.collect;

import com.opensymphony.xwork2.ActionContext;
import com.galdedex.bean.book.BookInfo;
import com.galdedex.bean.collect.SiteInfo;
import com.galdedex.service.bookinfo.BookInfoService;
import com.galdedex.service.bookinfo.chapter.BookChapterService;
import com.galdedex.service.siteinfo.SiteInfoService;
import com.galdedex.utils.BookCollectUtil;
import com.galdedex.utils.CommonUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;

@Controller
public class CollectUpdateAction {
	
	@Resource
	private BookInfoService bookService;
	@Resource
	private BookChapterService chapterService;
	@Resource
	private SiteInfoService siteInfoService;

	private SiteInfo siteinfo;
	
	
	/**
	 * Request flag; any value above 0 skips book updating.
	 */
	private int iscollectchapter=0;
	
	public int getIscollectchapter() {
		return iscollectchapter;
	}

	public void setIscollectchapter(int iscollectchapter) {
		this.iscollectchapter = iscollectchapter;
	}

	public SiteInfo getSiteinfo() {
		return siteinfo;
	}

	public void setSiteinfo(SiteInfo siteinfo) {
		this.siteinfo = siteinfo;
	}

	private int maxresult=5;

	/*
	 * 函数说明：开始更新
	 */
	public String startUpdate(){
		siteinfo=siteInfoService.find(siteinfo.getId());
		
		/*
		 * 更新替换字符串
		 */
		siteInfoService.replaceContent(siteinfo);
		
		/*
		 * 将站点信息保存到Session中
		 */
		ActionContext.getContext().getSession().put("siteinfo", siteinfo);
		
		if(iscollectchapter>0){
			ActionContext.getContext().put("message", "3秒后直接采集未采集的章节内容");
			ActionContext.getContext().put("urladdress", "/control/collect/collectchapter");
		}else{
			ActionContext.getContext().put("message","3秒后自动更新");
			ActionContext.getContext().put("urladdress", "/control/collect/update/updatebook");
		}
	
		return "automessage";
		
	}
	@SuppressWarnings("unchecked")
	public String updateBook(){
		siteinfo=(SiteInfo) ActionContext.getContext().getSession().get("siteinfo");
		List<BookInfo> bookInfos=(List<BookInfo>) ActionContext.getContext().getSession().get("bookInfos");
		// page and finished survive between requests in the session; a missing value starts a new
		// run at zero.
		Integer page=(Integer) ActionContext.getContext().getSession().get("page");
		if(page==null){
			page=0;
		}
		// Books marked finished in this pass have left the unfinished rows, so each one moves the
		// start of the next batch back by one row.
		Integer finished=(Integer) ActionContext.getContext().getSession().get("finished");
		if(finished==null){
			finished=0;
		}
		
		if(bookInfos==null||bookInfos.size()==0){
			
			// Incremented before use, so the first batch starts at row 0. With maxresult 5, page 3
			// starts at row 10, less the books finished so far.
			page++;
			/*
			 * 每次取出下一页未完结的小说
			 */
			int firstindex=(page-1)*maxresult-finished;
			
			// Example: batch 1 covers rows 0 to 4 and two of those books get finished. Batch 2
			// then starts at 5-2=3, which is the first unseen row, because the two finished rows
			// left the result.
			bookInfos=bookService.getScrollData(firstindex, maxresult, "o.siteid=?1 and o.isfinish=?2",new Object[]{siteinfo.getId(),false}).getResultlist();
			
			if(bookInfos==null||bookInfos.size()==0){
				ActionContext.getContext().put("message", "恭喜，所有小说更新完毕,点击确定更新章节内容");
				//更新完毕，下次更新重新从第一页开始
				page=0;
				finished=0;
				ActionContext.getContext().put("urladdress", "/control/collect/collectchapter");
			}else{
				ActionContext.getContext().put("message", "3秒后自动开始更新");
				ActionContext.getContext().put("urladdress", "/control/collect/update/updatebook");
			}
		}else{
			// Each request handles only the first book, and that book leaves the batch at the end
			// whether or not it was updated.
			BookInfo bookinfo=bookInfos.get(0);
			//如果siteinfo为null，重新设置siteinfo
			if(siteinfo==null){
				siteinfo=siteInfoService.find(bookinfo.getSiteid());
				ActionContext.getContext().getSession().put("siteinfo", siteinfo);
			}
			/**
			 * 采集小说内容页，获得小说更新时间和完结情况
			 */
			String srcStr=BookCollectUtil.getWebContentByUrl(bookinfo.getResourceUrl(), siteinfo.getCharset());
			String updatetime=BookCollectUtil.getContentByReg(siteinfo.getUpdatetimeReg(),srcStr);
			// An empty or unmatched update time, or a null from stringToDate, leaves the book
			// untouched.
			if(updatetime!=null&&!"".equals(updatetime)){
				Date newUpdatetime=CommonUtil.stringToDate(updatetime);
				// The stored updatetime must not be null here, since Date.compareTo rejects null;
				// an equal or older time skips the book.
				if(newUpdatetime!=null&&newUpdatetime.compareTo(bookinfo.getUpdatetime())>0){	//判断新的更新时间是否大于原更新时间
					bookinfo.setUpdatetime(newUpdatetime);
					String bookstate=BookCollectUtil.getContentByReg(siteinfo.getStateReg(),srcStr);
					// Only an exact match of the extracted state with 已完结 marks the book finished;
					// any other text, null included, leaves it open.
					if("已完结".equals(bookstate)){
						bookinfo.setIsfinish(true);
						// Counted only when isfinish flips here, matching the rows that leave the
						// unfinished query used for the offset.
						finished++;
					}
					// getChapterTitleAndUrl takes no page argument, so the page fetched above is
					// handed over through BookCollectUtil.srcStr, kept per thread. That assignment
					// must stay before the call.
					bookService.update(bookinfo);
					/*
					 * 小说更新时间更新了，就采集最新的章节
					 */
					BookCollectUtil.srcStr.set(srcStr);
					/*
					 * 采集小说章节名和章节地址
					 */
					Map<String, String> chapterTitlesAndUrls=BookCollectUtil.getChapterTitleAndUrl(siteinfo.getChaptertitleAndUrlReg(),siteInfoService.getListOldStr(siteinfo),siteInfoService.getListNewStr(siteinfo),siteinfo.getDomain());
					chapterService.addChaptersByMap(chapterTitlesAndUrls, bookinfo.getId(), siteinfo.getId());
				}
			}
			bookInfos.remove(0);
			ActionContext.getContext().put("message", bookinfo.getTitle()+"更新完毕，3秒后进入下一部小说的更新");
			ActionContext.getContext().put("urladdress", "/control/collect/update/updatebook");
		}
		// All three keys are written back on every path. An end-of-run reset of page and finished
		// is therefore stored as 0, and the next run restarts at row 0.
		ActionContext.getContext().getSession().put("bookInfos", bookInfos);
		ActionContext.getContext().getSession().put("page", page);
		ActionContext.getContext().getSession().put("finished", finished);
		return "automessage";
	}
}
