/*
 * FilenameFilter that accepts a file name only when it both starts with the given prefix and ends
 * with the given suffix.
 */
package vopen.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 根据前缀和后缀获得文件
 */
class PrefixSuffixFilter implements FilenameFilter {
    private String prefix;
    private String suffix;

    public PrefixSuffixFilter(String prefix, String suffix) {
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File dir, String name) {
		return (name.startsWith(prefix) && name.endsWith(suffix));
	}
}
