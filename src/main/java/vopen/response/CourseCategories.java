/*
 * Sorts CourseInfo entries into nine fixed buckets keyed by category strings, so one object can
 * hand back, fill or empty a bucket by name. Each bucket is created once in the constructor and
 * never replaced.
 */
package vopen.response;

import java.util.ArrayList;
import java.util.List;

public class CourseCategories {
    public List toutuItems;
    public List enjoyItems;
    public List tedItems;
    public List qitaItems;
    public List jingjiItems;
    public List renwenItems;
    public List shuliItems;
    public List xinliItems;
    public List zhexueItems;

    public CourseCategories() {
        super();
        toutuItems = new ArrayList();
        enjoyItems = new ArrayList();
        tedItems = new ArrayList();
        qitaItems = new ArrayList();
        jingjiItems = new ArrayList();
        renwenItems = new ArrayList();
        shuliItems = new ArrayList();
        xinliItems = new ArrayList();
        zhexueItems = new ArrayList();
    }

    /**
     * Matching is exact and case-sensitive through equals, so a null or unknown category returns
     * null. The returned list is the live bucket, so a caller's changes alter this object.
     */
    public List getListByCategory(String category) {
        List items = null;
        if ("toutu".equals(category)) {
            items = toutuItems;
        } else if ("enjoy".equals(category)) {
            items = enjoyItems;
        } else if ("ted".equals(category)) {
            items = tedItems;
        } else if ("qita".equals(category)) {
            items = qitaItems;
        } else if ("jingji".equals(category)) {
            items = jingjiItems;
        } else if ("renwen".equals(category)) {
            items = renwenItems;
        } else if ("shuli".equals(category)) {
            items = shuliItems;
        } else if ("xinli".equals(category)) {
            items = xinliItems;
        } else if ("zhexue".equals(category)) {
            items = zhexueItems;
        }
        return items;
    }

    /**
     * Empties the buckets in place rather than replacing them, so lists already handed out by
     * getListByCategory stay attached and become empty too.
     */
    public void clearAll() {
        toutuItems.clear();
        enjoyItems.clear();
        tedItems.clear();
        qitaItems.clear();
        jingjiItems.clear();
        renwenItems.clear();
        shuliItems.clear();
        xinliItems.clear();
        zhexueItems.clear();
    }

    /**
     * An unknown or null category adds nothing and gives no signal. Duplicates are not checked, so
     * adding the same item twice stores it twice.
     */
    public void addByCategory(CourseInfo item, String category) {
        if ("toutu".equals(category)) {
            toutuItems.add(item);
        } else if ("enjoy".equals(category)) {
            enjoyItems.add(item);
        } else if ("ted".equals(category)) {
            tedItems.add(item);
        } else if ("qita".equals(category)) {
            qitaItems.add(item);
        } else if ("jingji".equals(category)) {
            jingjiItems.add(item);
        } else if ("renwen".equals(category)) {
            renwenItems.add(item);
        } else if ("shuli".equals(category)) {
            shuliItems.add(item);
        } else if ("xinli".equals(category)) {
            xinliItems.add(item);
        } else if ("zhexue".equals(category)) {
            zhexueItems.add(item);
        }
    }

}
