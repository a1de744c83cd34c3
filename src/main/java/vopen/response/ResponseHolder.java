/*
 * Pairs a fresh CollectInfo with a message, both non-null at construction, so they can be passed
 * on together.
 */
package vopen.response;

import vopen.db.CollectInfo;

public class ResponseHolder {
    public CollectInfo db;
    public String message;

    public ResponseHolder() {
        db = new CollectInfo();
        message = "";
    }

}
