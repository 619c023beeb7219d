/*
 * JPA entity for a book category: a display name and a filename used in list page addresses. The
 * tests show the admin update refuses a filename that another category already uses. listurl is
 * @Transient and never stored.
 */
package com.galdedex.bean.book;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="booktype")
public class BookType implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue
	private Integer id;
	@Column(length=20)
	private String name;
	@Column(length=50)
	private String filename;//列表页网址中使用的文件名
	@Transient
	private String listurl;

	/**
	 * JPA needs the no-argument constructor to build loaded rows; the name-only constructor leaves
	 * filename null.
	 */
	public BookType() {}
	public BookType(String name) {
		this.name = name;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getListurl() {
		return listurl;
	}
	public void setListurl(String listurl) {
		this.listurl = listurl;
	}
}
