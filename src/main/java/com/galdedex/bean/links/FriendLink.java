/*
 * JPA entity for one link to another site in friendlink, keeping a site name of up to 50
 * characters and an address of up to 100.
 */
package com.galdedex.bean.links;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="friendlink")
public class FriendLink implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until persist, when the provider assigns it.
	 */
	@Id
	@GeneratedValue
	private Integer id;
	@Column(length=50)
	private String sitename;//网站名称
	@Column(length=100)
	private String siteurl;//网址

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getSitename() {
		return sitename;
	}
	public void setSitename(String sitename) {
		this.sitename = sitename;
	}
	public String getSiteurl() {
		return siteurl;
	}
	public void setSiteurl(String siteurl) {
		this.siteurl = siteurl;
	}
}
