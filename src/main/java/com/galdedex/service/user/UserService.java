/*
 * Declares the user data-access contract, adding one lookup by username and plain password.
 */
package com.galdedex.service.user;

import com.galdedex.bean.user.UserInfo;
import com.galdedex.service.base.DAO;

public interface UserService  extends DAO<UserInfo>{

  UserInfo find(String username, String password);
}
