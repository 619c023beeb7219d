/*
 * Persists one chapter of a book in the bookchapter table: its title, source URL, update time,
 * collected flag, site id and the id of the owning book. Content and the read, previous and next
 * URLs are marked transient, so they travel with the object in memory but are never written to or
 * loaded from the database.
 */
package com.galdedex.bean.book;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name="bookchapter")
public class BookChapter implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Assigned by the persistence provider on insert, so it stays null until the chapter is saved.
	 */
	@Id
	@GeneratedValue
	private Integer id;
	/**
	 * Titles longer than 50 characters exceed the column size.
	 */
	@Column(length=50)
	private String title;
	@Transient
	private String content;
	/**
	 * Defaults to the moment the object is built, so an unset time still holds a value.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatetime=new Date();
	@Column(length=100)
	private String resourceUrl;
	/**
	 * Starts false for every new chapter until a caller sets it.
	 */
	private boolean iscollected=false;
	private Integer siteid;
	@Transient
	private String readurl;
	private Integer bookid;//该字段为关联到book表的id
	@Transient
	private String preurl;
	@Transient
	private String posturl;
	
	
	public String getPreurl() {
		return preurl;
	}
	public void setPreurl(String preurl) {
		this.preurl = preurl;
	}
	public String getPosturl() {
		return posturl;
	}
	public void setPosturl(String posturl) {
		this.posturl = posturl;
	}
	public String getReadurl() {
		return readurl;
	}
	public void setReadurl(String readurl) {
		this.readurl = readurl;
	}
	public Integer getSiteid() {
		return siteid;
	}
	public void setSiteid(Integer siteid) {
		this.siteid = siteid;
	}
	public boolean isIscollected() {
		return iscollected;
	}
	public void setIscollected(boolean iscollected) {
		this.iscollected = iscollected;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Date getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}
	public String getResourceUrl() {
		return resourceUrl;
	}
	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}
	
	
	public Integer getBookid() {
		return bookid;
	}
	public void setBookid(Integer bookid) {
		this.bookid = bookid;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	
	
	
}
