/*
 * Spring service bean that serves FriendLink records through DaoSupport's generic operations,
 * adding nothing.
 */
package com.galdedex.service.links;

import com.galdedex.bean.links.FriendLink;
import com.galdedex.service.base.DaoSupport;

import org.springframework.stereotype.Service;

@Service
public class FlinkServiceBean extends DaoSupport<FriendLink> implements
		FlinkService {

}
