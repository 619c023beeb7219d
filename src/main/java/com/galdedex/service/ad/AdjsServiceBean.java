/*
 * Stores Adjs records while keeping each one's content in a .js file under /ads/js in the web
 * application. Save and update derive the file path from the filename, verify that it stays inside
 * that folder, write the content as UTF-8 and then persist the entity. Delete checks the path and
 * removes the file first, then removes the row by id.
 */
package com.galdedex.service.ad;

import com.galdedex.bean.ad.Adjs;
import com.galdedex.service.base.DaoSupport;
import com.galdedex.utils.CommonUtil;

import java.io.File;
import java.io.IOException;

import javax.persistence.Query;

import org.apache.struts2.ServletActionContext;
import org.springframework.stereotype.Service;

@Service
public class AdjsServiceBean extends DaoSupport<Adjs> implements AdjsService {

	@Override
	public boolean isExist(String filename) {
		Query query = em.createQuery("select count(o) from Adjs o where o.filename=?1");
		query.setParameter(1, filename);
		// The count query returns a Long, so the cast is required before the comparison.
		if((Long)query.getSingleResult()>0)
			return true;
		return false;
	}

	@Override
	public void save(Adjs entity) {
		// For a filename of "banner", path becomes "/ads/js/banner.js" and is stored on the
		// entity.
		String path="/ads/js/"+entity.getFilename()+".js";
		entity.setFilepath(path);
		String realpath=ServletActionContext.getServletContext().getRealPath(path);
		// An invalid name throws here, before anything is written or saved.
		checkInsideJsFolder(realpath);
		CommonUtil.saveStringToFile(realpath, entity.getContent(), "utf-8");
		super.save(entity);		
	}

	@Override
	public void update(Adjs entity) {
		String path="/ads/js/"+entity.getFilename()+".js";
		entity.setFilepath(path);
		String realpath=ServletActionContext.getServletContext().getRealPath(path);
		checkInsideJsFolder(realpath);
		CommonUtil.saveStringToFile(realpath, entity.getContent(), "utf-8");
		super.update(entity);
	}

	@Override
	public void delete(Integer id,String filename) {
		String path="/ads/js/"+filename+".js";
		String realpath=ServletActionContext.getServletContext().getRealPath(path);
		checkInsideJsFolder(realpath);
		CommonUtil.deleteFile(realpath);
		// Calls the inherited single-argument delete to remove the row.
		delete(id);
	}

	/**
	 * Returns without checking when realpath is null. Canonical paths resolve "..", so a name such
	 * as "../x" ends up outside the folder and is rejected. Requiring the separator after the
	 * folder also rejects a sibling folder like "/ads/jsold".
	 */
	private static void checkInsideJsFolder(String realpath) {
		if (realpath == null)
			return;
		String base = ServletActionContext.getServletContext().getRealPath("/ads/js");
		if (base == null)
			throw new IllegalArgumentException("Invalid file name");
		try {
			String dir = new File(base).getCanonicalPath();
			String file = new File(realpath).getCanonicalPath();
			if (!file.startsWith(dir + File.separator))
				throw new IllegalArgumentException("Invalid file name");
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid file name", e);
		}
	}

}
