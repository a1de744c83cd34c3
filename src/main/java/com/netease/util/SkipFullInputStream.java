/*
 * Wraps a stream so that skip keeps asking the inner stream until the full count is skipped or the
 * stream ends.
 */
package com.netease.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkipFullInputStream extends FilterInputStream {

    public SkipFullInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long totalSkipped = 0;
        
        while (totalSkipped < byteCount) {
            long skipped = in.skip(byteCount - totalSkipped);
            // A zero skip is ambiguous, so one byte is read: end of stream stops the loop,
            // otherwise that byte counts as skipped.
            if (skipped == 0) {
                //如果skip为0就直接read看是否到尽头，不能则返回
                if (read() < 0) {
                    break;
                }
                skipped = 1;
            }
            totalSkipped += skipped;
        }
        
        return totalSkipped;
    }
}
