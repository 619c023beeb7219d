package com.galdedex.utils;

import com.galdedex.bean.book.BookInfo;
import com.galdedex.constant.CollectConstant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookCollectUtil {
  /**
   * Milliseconds, applied separately as the connect timeout and the per-read timeout.
   */
  private static int timeout = 5000;
  //存放网页内容，每个线程（每个请求）各有一份
  public static final ThreadLocal<String> srcStr = new ThreadLocal<>();

  /**
   * 通过连接获得网页内容
   * @param desturl
   * @param charSet
   * @return
   */
  public static String getWebContentByUrl(String desturl,String charSet){
    StringBuilder result=new StringBuilder("");
    URL url = null;
    try {
      url = new URL(desturl);
      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
      conn.setConnectTimeout(timeout);
      conn.setReadTimeout(timeout);
      conn.setRequestMethod("GET");
      int code = conn.getResponseCode();
      // Any status other than 200 skips reading and yields an empty string, while an exception
      // (bad URL, timeout, unknown charset) yields null, so callers have to treat both as no page.
      if(code == HttpURLConnection.HTTP_OK){
        InputStream is = conn.getInputStream();
        try {
          BufferedReader br = new BufferedReader(new InputStreamReader(is,charSet));
          String tempStr;
          while((tempStr = br.readLine())!=null){
            // Lines are rejoined with \n, so the original line endings, including \r\n, are
            // normalised before any regex runs.
            result.append(tempStr).append("\n");
          }
          br.close();
        } finally {
          is.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return result.toString();
  }

  /**
   * 通过正则表达式，取得特定内容
   * @param reg 正则表达式
   * @param testStr 源字符串
   * @return
   */
  public static String getContentByReg(String reg,String testStr){
    // Both overloads return null for a null or empty pattern or source; otherwise only the first
    // match is used, and reg must contain at least one capture group since group 1 is returned.
    if(reg == null || "".equals(reg)){
      return null;
    }else if(testStr == null ||"".equals(testStr)){
      return null;
    }
    //编译函数
    Pattern pattern = Pattern.compile(reg);
    //取得匹配结果
    Matcher matcher = pattern.matcher(testStr);
    //使用正则匹配内容
    if(matcher.find()){
      return matcher.group(1);
    }
    return null;
  }

  /**
   * 通过正则表达式，取得特定内容
   * @param reg 正则表达式
   * @param testStr 源字符串
   * @param oldStr 要被替换掉的字符串数组
   * @param newStr 要替换的字符串数组
   * @return
   */
  public static String getContentByReg(String reg,String testStr,String [] oldStr,String[] newStr){
    if(reg == null || "".equals(reg)){
      return null;
    }else if(testStr == null ||"".equals(testStr)){
      return null;
    }
    // Cleanup runs before matching, so reg must be written against the replaced text, not the raw
    // page.
    testStr = replaceStr(testStr, oldStr, newStr);
    //编译函数
    Pattern pattern = Pattern.compile(reg);
    //取得匹配结果
    Matcher matcher = pattern.matcher(testStr);
    //使用正则匹配内容
    if(matcher.find()){
      return matcher.group(1);
    }
    return null;
  }

  /**
   * 通过正则表达式，返回特殊符合的内容
   * @param reg
   * @param testStr
   * @return
   */
  public static List<String> getUrls(String reg,String testStr,String domain){
    // Unlike the single-match helpers, this collects group 1 of every match in page order; an
    // empty list means no matches, while null means empty input.
    if(testStr == null || "".equals(testStr)){
      return null;
    }else if(reg == null || "".equals(reg)){
      return null;
    }
    //编译函数
    Pattern pattern = Pattern.compile(reg);
    //取得匹配结果
    Matcher matcher = pattern.matcher(testStr);
    //使用正则匹配内容
    String url = "";
    List<String> matchList = new ArrayList<>();
    while(matcher.find()){
      url = matcher.group(1);
      if(url != null && !url.startsWith("http") && domain != null){
        url = "http://" + domain + url;
      }
      matchList.add(url);
    }
    return matchList;
  }

  /**
   * 取得章节的标题，url和正在在章节列表页获取
   * @return
   */
  public static Map<String,String> getChapterTitleAndUrl(String reg,String [] oldStr,String[] newStr,String domain){
    // Reads the page stored on this thread by getBookInfos rather than a parameter; if nothing was
    // stored there, it returns null.
    String srcStr = BookCollectUtil.srcStr.get();
    if(srcStr == null || "".equals(srcStr)){
      return null;
    }else if(reg == null || "".equals(reg)){
      return null;
    }
    srcStr = replaceStr(srcStr,oldStr,newStr);
    //编译函数
    Pattern pattern = Pattern.compile(reg);
    //取得匹配结果
    Matcher matcher = pattern.matcher(srcStr);
    //使用正则匹配内容
    String url;
    String regStr;
    // LinkedHashMap keeps chapters in page order; a repeated URL keeps its first position but
    // takes the later title.
    Map<String,String> matchMap = new LinkedHashMap<>();
    while(matcher.find()){
      url = matcher.group(1);
      if(url != null && !url.startsWith("http") && domain != null){
        url = "http://" + domain + url;
      }
      // reg needs two groups: group 1 is the chapter URL (the key) and group 2 the title (the
      // value).
      regStr = matcher.group(2);
      matchMap.put(url,regStr);
    }
    return matchMap;
  }

  /**
   * 获得正则后的map
   * @param srcStr
   * @param regs
   * @return
   */
  public static Map<String,String> getRegedMapByUrl(String srcStr,Map<String,String> regs,
                                                  String[] oldStrList,String[] newStrList){
    if(srcStr == null || "".equals(srcStr)){
      return null;
    }else if(regs == null || regs.size() == 0){
      return null;
    }
    Map<String,String> map = new HashMap<>();
    // Replacements are applied once up front, and every pattern then runs against the same cleaned
    // text.
    String bookStr = replaceStr(srcStr,oldStrList,newStrList);
    for(Map.Entry<String,String> entry : regs.entrySet()){
      // A pattern that does not match stores null under its key, so the result has one entry per
      // pattern even when extraction fails.
      String regedStr = getContentByReg(entry.getValue(),bookStr);
      map.put(entry.getKey(),regedStr);
    }
    return map;
  }

  /**
   * 替换源字符串包含的指定字符集
   * @param srcStr 源字符串
   * @param oldList 旧的字符串数组
   * @param newList 新的字符串数组
   * @return
   */
  public static String replaceStr(String srcStr,String[] oldList,String[] newList){
    // A null or empty source, or a null oldList, returns the source unchanged.
    if(srcStr == null || "".equals(srcStr)){
      return srcStr;
    }
    int i = 0;
    String returnStr = srcStr;
    if(oldList == null){
      return srcStr;
    }else if(newList == null){
      // With no replacement list, every old string is deleted.
      for(String oldStr : oldList){
        returnStr = srcStr.replace(oldStr,"");
        srcStr = returnStr;
      }
      return returnStr;
    }else if(oldList.length <= newList.length){
      for(String oldStr : oldList){
        returnStr = srcStr.replace(oldStr, newList[i]);
        srcStr = returnStr;
        i++;
      }
    }else {
      for(String newStr : newList){
        returnStr = srcStr.replace(oldList[i], newStr);
        srcStr = returnStr;
        i++;
      }
      // Old strings without a partner are deleted: old {a,b,c} with new {x} turns abc into xbc,
      // then xc, then x.
      while (i < oldList.length){
        returnStr = srcStr.replace(oldList[i], "");
        srcStr = returnStr;
        i++;
      }
    }
    return returnStr;
  }

  /**
   * 取出小说的信息
   * @param contenturl
   * @param charset
   * @param domain
   * @param regs
   * @return
   */
    public static BookInfo getBookInfos(String contenturl,String charset,
                                        String domain,Map<String, String> regs,
                                        String[] oldStrList,String[] newStrList){
    BookInfo bookInfo = new BookInfo();
    String srcStr = BookCollectUtil.getWebContentByUrl(contenturl, charset);
    // Stored before the empty check, so getChapterTitleAndUrl on this thread sees the same page,
    // or null, after this call.
    BookCollectUtil.srcStr.set(srcStr);
    if(srcStr == null || "".equals(srcStr)){
      return null;
    }else {
      Map<String,String> regedMap = BookCollectUtil.getRegedMapByUrl(srcStr,regs,oldStrList,newStrList);
      // An empty regs map makes getRegedMapByUrl return null, so the method gives null instead of
      // an unfilled BookInfo.
      if(regedMap == null || regedMap.size() == 0){
        return null;
      }
      //设置小说图片连接地址
      String imageurl = regedMap.get(CollectConstant.IMAGEURL);
      if(imageurl != null && !"".equals(imageurl)){
        if(!imageurl.startsWith("http")){
          imageurl = "http://" + domain + imageurl;
        }
        bookInfo.setImageurl(imageurl);
      }

      //设置小说作者
      bookInfo.setAuthor(regedMap.get(CollectConstant.AUTHOR));

      //设置书籍类型
      String booktype = regedMap.get(CollectConstant.BOOKTYPE);
      // Each of the eight recognised category labels maps to a code from 1 to 8; any other value,
      // including a missing match, maps to 9.
      if("玄幻小说".equals(booktype)){
        bookInfo.setBooktype(1);
      }else if("重生文学".equals(booktype)){
        bookInfo.setBooktype(2);
      }else if("科幻小说".equals(booktype)){
        bookInfo.setBooktype(3);
      }else if("网游小说".equals(booktype)){
        bookInfo.setBooktype(4);
      }else if("历史小说".equals(booktype)){
        bookInfo.setBooktype(5);
      }else if("都市小说".equals(booktype)){
        bookInfo.setBooktype(6);
      }else if("仙侠修真".equals(booktype)){
        bookInfo.setBooktype(7);
      }else if("武侠小说".equals(booktype)){
        bookInfo.setBooktype(8);
      }else {
        bookInfo.setBooktype(9);
      }

      //设置书籍的介绍
      bookInfo.setIntro(regedMap.get(CollectConstant.INTRO));

      //设置书籍的标题
      String title = regedMap.get(CollectConstant.TITLE);
      // The captured title is trimmed of surrounding whitespace; a missing title is left unset.
      if(title != null){
        bookInfo.setTitle(title.trim());
      }

      //设置小说的更新时间
      bookInfo.setUpdatetime(CommonUtil.stringToDate(regedMap.get( CollectConstant.UPDATETIME)));

      //设置小说的状态
      String state = regedMap.get(CollectConstant.BOOKSTATE);
      // Only an exact match of the finished label sets isfinish; otherwise it keeps BookInfo's
      // default.
      if("已完结".equals(state)){
        bookInfo.setIsfinish(true);
      }

      //设置小说的资源url
      bookInfo.setResourceUrl(contenturl);
    }
    return bookInfo;
  }
}
