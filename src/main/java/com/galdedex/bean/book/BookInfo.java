/*
 * JPA entity for one book row in bookinfo. The type is kept as a plain Integer id rather than a
 * JPA relation, so loading a book joins nothing and the type must be looked up on its own. The
 * @Transient fields are never stored and are null on every loaded entity until code sets them.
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
@Table(name="bookinfo")
public class BookInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue
	private Integer id;
	@Column(length=100)
	private String title;
	@Column(length=50)
	private String author;
	@Column(columnDefinition="text")
	private String intro;
	/**
	 * Holds a remote address or, after the cover is downloaded, a local path under /files/img/ in
	 * the type's folder; the tests show that an admin update keeps this value when the form sends
	 * none.
	 */
	@Column(length=255)
	private String imageurl;
	private Integer booktype;//该字段为关联到booktype表的id
	/**
	 * Primitive fields start at false and 0, so a new book is unfinished, with no stars or hits;
	 * the field name gives the getter the name isIsfinish.
	 */
	private boolean isfinish=false;
	private int stars=0;
	private int hit=0;
	/**
	 * Stored as a TIMESTAMP, so the time of day is kept along with the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatetime;
	@Column(length=100)
	private String resourceUrl;
	private Integer siteid;
	/**
	 * The tests show the downimg action sets this once it has dealt with a book's cover, including
	 * for books with no image address.
	 */
	private boolean imgdowned=false;
	@Transient
	private String readurl;
	@Transient
	private String typename;
	@Transient
	private String typeurl;
	@Transient
	private String lastChapter;
	@Transient
	private String lastChapterUrl;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public Integer getBooktype() {
		return booktype;
	}
	public void setBooktype(Integer booktype) {
		this.booktype = booktype;
	}
	public boolean isIsfinish() {
		return isfinish;
	}
	public void setIsfinish(boolean isfinish) {
		this.isfinish = isfinish;
	}
	public int getStars() {
		return stars;
	}
	public void setStars(int stars) {
		this.stars = stars;
	}
	public int getHit() {
		return hit;
	}
	public void setHit(int hit) {
		this.hit = hit;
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
	public Integer getSiteid() {
		return siteid;
	}
	public void setSiteid(Integer siteid) {
		this.siteid = siteid;
	}
	public boolean isImgdowned() {
		return imgdowned;
	}
	public void setImgdowned(boolean imgdowned) {
		this.imgdowned = imgdowned;
	}
	public String getReadurl() {
		return readurl;
	}
	public void setReadurl(String readurl) {
		this.readurl = readurl;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getTypeurl() {
		return typeurl;
	}
	public void setTypeurl(String typeurl) {
		this.typeurl = typeurl;
	}
	public String getLastChapter() {
		return lastChapter;
	}
	public void setLastChapter(String lastChapter) {
		this.lastChapter = lastChapter;
	}
	public String getLastChapterUrl() {
		return lastChapterUrl;
	}
	public void setLastChapterUrl(String lastChapterUrl) {
		this.lastChapterUrl = lastChapterUrl;
	}
}
