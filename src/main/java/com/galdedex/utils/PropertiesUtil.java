/*
 * Wraps a properties file in the class loader's root directory: the constructor loads it once,
 * getters read the in-memory copy, and each setter writes the whole set back to disk and reloads
 * it. The file is opened through the resource's file path, so it has to exist as a plain file on
 * disk.
 */
package com.galdedex.utils;

import com.galdedex.constant.CommonConstant;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtil {
  private Properties property = new Properties();
  private String filepath ;
  private String filename;

  public PropertiesUtil(String filename) {
    String path = Thread.currentThread().getContextClassLoader().getResource(CommonConstant.DELIMITER).getPath();
    this.filename = filename;
    this.filepath = path + filename;
    // A load failure is only printed, leaving an empty property set, so a later write would store
    // just the keys set afterwards.
    try (InputStream in = new FileInputStream(filepath)) {
      property.load(in);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public String getProperty(String key){
    return property.getProperty(key);
  }

  public void setProperty(String key,String value){
    property.setProperty(key,value);
    // Every call rewrites the whole file with a timestamped header comment, then reloads it.
    try (FileOutputStream fos = new FileOutputStream(filepath)) {

      property.store(fos,"update"+System.currentTimeMillis());
      fos.flush();
      fos.close();
      clearCache();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


  public void setProperties(Map<String,String> map){
    // A null or empty map returns before touching the file; otherwise all entries are applied in
    // memory first so the file is written only once.
    if(map == null || map.size() == 0){
      return;
    }
    for(Map.Entry<String,String> entry : map.entrySet()){
      property.setProperty(entry.getKey(),entry.getValue());
    }
    try (FileOutputStream fos = new FileOutputStream(filepath)) {
      property.store(fos,"update"+System.currentTimeMillis());
      fos.flush();
      fos.close();
      clearCache();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public Map<String,String> getAllProperties(){
    Map<String,String> map = new HashMap<>();
    // propertyNames also includes any defaults, and the result is a copy, so changing it does not
    // change the stored properties.
    Enumeration en = property.propertyNames();
    while(en.hasMoreElements()){
      String key = (String) en.nextElement();
      map.put(key,property.getProperty(key));
    }
    return map;
  }

  private void clearCache(){
    // Recomputes the path from the root resource and loads into the existing Properties, which
    // adds and overwrites keys but never drops ones already in memory.
    String path = Thread.currentThread().getContextClassLoader().getResource("/").getPath();
    this.filepath = path + filename;
    try (InputStream in = new FileInputStream(filepath)) {
      property.load(in);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
