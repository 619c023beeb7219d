/*
 * Persists a URL with a processed flag and a site id, using the URL itself as the row key.
 */
package com.galdedex.bean.book;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="contenturl")
public class ContentUrl implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Being the id, each URL can occupy only one row, and it is limited to 100 characters.
	 */
	@Id
	@Column(length=100)
	private String url;
	private boolean isdo=false;
	private Integer siteid;
	
	
	public ContentUrl() {}
	public Integer getSiteid() {
		return siteid;
	}
	public void setSiteid(Integer siteid) {
		this.siteid = siteid;
	}
	/**
	 * Leaves siteid null; set it separately.
	 */
	public ContentUrl(String url, boolean isdo) {
		super();
		this.url = url;
		this.isdo = isdo;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isIsdo() {
		return isdo;
	}
	public void setIsdo(boolean isdo) {
		this.isdo = isdo;
	}
	
}
