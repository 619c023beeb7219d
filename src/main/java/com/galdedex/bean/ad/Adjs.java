/*
 * JPA entity for a script advertisement in the adjs table, with a generated id, a name, a path and
 * the script body.
 */
package com.galdedex.bean.ad;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * js广告，内容保存在 /ads/js/{filename}.js
 */
@Entity
@Table(name="adjs")
public class Adjs implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue
	private Integer id;
	@Column(length=50)
	private String filename;//不带 .js 后缀
	@Column(length=100)
	private String filepath;
	/**
	 * A text column, so the script body has no length cap, while the name and path are capped at
	 * 50 and 100 characters.
	 */
	@Column(columnDefinition="text")
	private String content;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
