/*
 * FriendLink data access limited to the generic operations inherited from DAO.
 */
package com.galdedex.service.links;

import com.galdedex.bean.links.FriendLink;
import com.galdedex.service.base.DAO;

public interface FlinkService extends DAO<FriendLink>{

}
