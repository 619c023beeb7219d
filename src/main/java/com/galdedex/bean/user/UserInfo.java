/*
 * JPA entity for an admin account in userinfo, with a name of up to 20 characters and a password
 * hash.
 */
package com.galdedex.bean.user;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="userinfo")
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue
	private Integer id;
	@Column(length=20)
	private String username;
	/**
	 * 32 characters fit the lowercase hex that MD5Encode returns exactly; the login test stores
	 * MD5Encode of the plain password here.
	 */
	@Column(length=32)
	private String password;//MD5

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
