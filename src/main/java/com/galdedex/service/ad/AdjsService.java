/*
 * Adds a filename existence check and a delete that also removes the stored file.
 */
package com.galdedex.service.ad;

import com.galdedex.bean.ad.Adjs;
import com.galdedex.service.base.DAO;

public interface AdjsService extends DAO<Adjs> {

	/**
	 * 判断文件名是否已经存在
	 */
	public boolean isExist(String filename);
	
	/**
	 * 删除实体类，并删除保存在服务器上的文件
	 */
	public void delete(Integer id,String filename);
	
}
