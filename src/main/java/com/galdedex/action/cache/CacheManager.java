package com.galdedex.action.cache;

import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;

/**
 * 缓存管理器，供用户设置key、获得value等服务，单例
 *
 */
public class CacheManager extends GeneralCacheAdministrator {

	private static final long serialVersionUID = -4929869983680510530L;

	// 默认的刷新时间(秒)
	private int refreshPeriod = 2 * 60;
	// 关键字(用于区分缓存)
	private String keyPrefix;

	private static CacheManager cacheManager;

	/**
	 * 创建一个缓存管理器
	 * 
	 * @param keyPrefix
	 *            key前缀
	 */
	private CacheManager(String keyPrefix) {
		this.keyPrefix = keyPrefix;
	}

	/**
	 * 获得缓存管理器，首次调用时创建
	 */
	public static CacheManager getInstance(String keyPrefix) {
		// Only the first call creates the instance, so the prefix given then is used for every
		// later caller; prefixes passed to later calls are ignored.
		synchronized (CacheManager.class) {
			if (cacheManager == null) {
				cacheManager = new CacheManager(keyPrefix);
			}
		}
		return cacheManager;
	}
	/**
	 * 获得刷新时间
	 */
	public int getRefreshPeriod() {
		return refreshPeriod;
	}

	/**
	 * 设置刷新时间
	 * 
	 * @param refreshPeriod
	 *            刷新时间(秒)
	 */
	public void setRefreshPeriod(int refreshPeriod) {
		this.refreshPeriod = refreshPeriod;
	}

	/**
	 * 把key-value值缓存入缓存中
	 */
	public void put(String key, Object value) {
		// Keys are stored as prefix + "_" + key, so prefix "book" and key "12" give "book_12"; a
		// null prefix becomes "null".
		putInCache(keyPrefix + "_" + key, value);
	}

	/**
	 * 根据key值删除value
	 */
	public void remove(String key) {
		flushEntry(keyPrefix + "_" + key);
	}

	/**
	 * 删除所有key-value
	 */
	public void removeAll() {
		flushAll();
	}

	/**
	 * 把缓存中的对象取出来
	 */
	public Object get(String key) {
		try {
			// A missing or stale entry throws NeedsRefreshException. cancelUpdate releases the
			// update lock OSCache takes for that key, so other readers of the key are not left
			// waiting; the caller then gets null.
			return getFromCache(keyPrefix + "_" + key, refreshPeriod);
		} catch (NeedsRefreshException e) {
			this.cancelUpdate(keyPrefix + "_" + key);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 把缓存中的对象取出来
	 * 
	 * @param freshPeriod
	 *            刷新时间(秒)
	 */
	public Object get(String key, int freshPeriod) {
		try {
			return getFromCache(keyPrefix + "_" + key, freshPeriod);
		} catch (NeedsRefreshException e) {
			this.cancelUpdate(keyPrefix + "_" + key);
			e.printStackTrace();
		}
		return null;
	}
}
