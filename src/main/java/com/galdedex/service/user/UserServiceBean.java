/*
 * Spring-managed, transactional implementation of the user lookup, querying UserInfo through the
 * entity manager inherited from DaoSupport.
 */
package com.galdedex.service.user;

import com.galdedex.bean.user.UserInfo;
import com.galdedex.service.base.DaoSupport;
import com.galdedex.utils.MD5;

import java.util.List;

import javax.persistence.Query;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class UserServiceBean extends DaoSupport<UserInfo> implements UserService {

  @Override
  public UserInfo find(String username, String password) {
    Query query = em.createQuery("select o from UserInfo o where o.username=?1 and o.password=?2");
    query.setParameter(1,username);
    // Stored passwords are MD5 digests, so the plain password is hashed before comparison; callers
    // must pass it unhashed.
    query.setParameter(2, MD5.MD5Encode(password));
    // Only one row is fetched, so duplicate username/password rows yield just one of them, and no
    // match returns null.
    query.setMaxResults(1);
    List<UserInfo> list = query.getResultList();
    if(list != null && list.size() > 0){
      return list.get(0);
    }
    return null;
  }
}
