/*
 * Map whose values are held only through soft references, so the garbage collector may drop them
 * under memory pressure. Collected entries land on the reference queue and are removed by
 * purgeCollected at the start of put, get and containsKey. size does not purge and can count them.
 * get returns null both for a missing key and for a collected value.
 */
package vopen.image;

import java.lang.ref.ReferenceQueue;
import java.util.LinkedHashMap;
import java.util.Map;

public class SoftCache {

	private Map entries ;
	private ReferenceQueue queue;
	
	public SoftCache() {
		entries = new LinkedHashMap();
		queue = new ReferenceQueue();
	}
	
	private void purgeCollected() {
		SoftEntry e = (SoftEntry) queue.poll();
		while( e != null) {
			entries.remove(e.key);
			e = (SoftEntry) queue.poll();
		}
	}
	
	public synchronized Object put(Object key, Object value) {
		purgeCollected();
		SoftEntry e = new SoftEntry(key, value, queue);
		SoftEntry first = (SoftEntry)entries.put(key, e);
		if (first == null)
			return null;
		else
			return first.get();
	}
	
	public synchronized void clear() {
		entries.clear();
		// A fresh queue keeps references from dropped entries from being polled against the new
		// map.
		queue = new ReferenceQueue();
	}
	
	public synchronized boolean containsKey(Object key) {
		purgeCollected();
		return entries.containsKey(key);
	}
	
	public synchronized int size() {
		return entries.size();
	}
	
	public synchronized Object get(Object key) {
		purgeCollected();
		SoftEntry e = (SoftEntry) entries.get(key);
		if (e == null)
			return null;
		else
			return e.get();
	}	
	
}
