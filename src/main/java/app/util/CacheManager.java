/*
 * Keeps one lazily created CacheManager, made on the first getInstance call, and hands put, get,
 * size and clear to its single ObjectCache, casting get's result to CacheItem.
 */
package app.util;

public class CacheManager {
	static CacheManager INSTANCE;

	private CacheManager() {
	}

	ObjectCache cache = new ObjectCache();

	public static CacheManager getInstance() {
		if (INSTANCE == null)
			INSTANCE = new CacheManager();
		return INSTANCE;
	}

	public void put(CacheItem item) {
		cache.put(item);
	}

	public CacheItem get() {
		return (CacheItem) cache.get();
	}

	public int size() {
		return cache.size();
	}

	public void clear() {
		cache.clear();
	}

}
