/*
 * Soft reference keeping its key so SoftCache can drop the entry once collected.
 */
package vopen.image;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class SoftEntry extends SoftReference {

	Object key;

	public SoftEntry(Object k, Object v, ReferenceQueue q) {
		super(v, q);
		key = k;
	}
}
