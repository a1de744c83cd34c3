/*
 * Runs collected-course actions (add, delete, sync, clear) for a user in the background, against a
 * remote service and local content-provider tables. doInBackground reads an action code, user id
 * and CollectModelInfo array from its parameters and hands them to one of four handlers. Each
 * handler POSTs form fields with the saved login cookie, and changes local rows only when the JSON
 * reply's "result" string contains "success". The public static helpers read and write two tables
 * through ContentResolver: a per-user table for logged-in use and a table with no user column,
 * chosen by an isLogin flag. The helpers also fill display fields from cached course JSON.
 */
package com.netease.vopen.task;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.util.HttpUtils;
import common.log.Logger;
import com.netease.util.StringUtils;
import com.netease.util.http.AndroidHttpClient;
import com.netease.util.task.BaseDataAsyncTask;
import vopen.db.VopenContentProvider;
import com.netease.vopen.model.CollectModelInfo;
import com.netease.vopen.model.ListItemCourseInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.util.VopenPrefHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task's result is an ActionStatus; the context, task type and callback are passed to
 * BaseDataAsyncTask, which supplies mContext and the HTTP client used here.
 */
public class CollectDataTask extends BaseDataAsyncTask<Object, Void, CollectDataTask.ActionStatus> {

    private static final String TAG = "CollectDataTask";

    /**
     * Action codes expected in params[0]; any other value reaches the switch default and the task
     * returns null.
     */
    public static final int ADD = 0;
    public static final int DELETE = 1;
    public static final int SYNC = 2;
    public static final int CLEAR=3;

    /**
     * mIsSuccess starts false, so any path that never sets it reports failure; mMessage holds text
     * resolved from string resources, or null on some paths. As a non-static inner class it is
     * created only from a task instance.
     */
    public class ActionStatus {
        public boolean mIsSuccess;
        public String mMessage;
    }

    public CollectDataTask(Context context, int taskType,
                           DataAsyncCallback callback) {
        super(context, taskType, callback);
    }

    @Override
    protected ActionStatus doInBackground(Object... params) {
        ActionStatus actioinStatus = null;
        try {

            int actionType = (Integer) params[0];
            String userid = (String) params[1];
            CollectModelInfo[] infos = (CollectModelInfo[]) params[2];

            // The client comes from the base class and is closed in the finally block whether the
            // handler returns or throws.
            AndroidHttpClient httpClient = getHttpClient();

            switch (actionType) {
                case ADD:
                    actioinStatus = doAddCollect(httpClient, userid, infos);
                    break;
                case DELETE:
                    actioinStatus = doDeleteCollect(httpClient, userid, infos);
                    break;
                case SYNC:
                    actioinStatus = doSyncCollect(httpClient, userid, infos);
                    break;
                case CLEAR:
                    actioinStatus = doClearCollect(httpClient,userid);
                    break;
                // An unknown action leaves actioinStatus null, and that null is what the callback
                // receives.
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception, including a bad cast of the params, gives a status with mIsSuccess
            // still false and the generic failure message.
            actioinStatus = new ActionStatus();
            actioinStatus.mMessage = mContext.getResources().getString(R.string.msg_action_fail);
        } finally {
            closeHttpClient();
        }
        return actioinStatus;
    }

    /**
     * Sends only the first element of infos to the add service, stamped with the current time as
     * "yyyy-MM-dd HH:mm:ss". If the server accepts it, the same record is upserted into the
     * logged-in table.
     */
    private ActionStatus doAddCollect(AndroidHttpClient httpClient,
                                      String userid, CollectModelInfo[] infos) {
        ActionStatus actioinStatus = new ActionStatus();
        // An empty user id, or a null or empty array, skips the network call and goes straight to
        // the failure result at the end.
        if (!TextUtils.isEmpty(userid) && infos != null && infos.length > 0) {
            ContentResolver resolver = mContext.getContentResolver();
            String cookie = VopenPrefHelper.getString(mContext, "login_cookie", "");
            String storetime = StringUtils.formatTime("yyyy-MM-dd HH:mm:ss");

            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ursid", userid));
            // Only infos[0] is used; any further elements are ignored.
            params.add(new BasicNameValuePair("playid", infos[0].mPlid));
            params.add(new BasicNameValuePair("storetime", storetime));
            JSONObject result = HttpUtils.getHttpJSONObjectResult(httpClient,
                    "https://collect.example/movie/store/addstore.do", params, "POST",
                    cookie);
            // A null reply, or one without a "result" key, falls through to the generic failure
            // status.
            if (result != null) {
                try {
                    if (result.has("result")) {
                        // Success is a substring test on the "result" value, not an exact match.
                        actioinStatus.mIsSuccess = result.getString("result").contains("success");
                        if (actioinStatus.mIsSuccess) {
                            // The row is tagged with the user and marked unsynchronized (0) before
                            // addLocal writes it to the logged-in table.
                            infos[0].mUserid = userid;
                            infos[0].mIsSync=0;
                            addLocal(resolver, infos[0],true,userid);
                            actioinStatus.mMessage = mContext.getResources()
                                    .getString(R.string.msg_do_collect_success);
                        }
                        // This returns even when the server did not report success; in that case
                        // mIsSuccess is false and mMessage is still null rather than the failure
                        // text.
                        return actioinStatus;
                    }
                } catch (JSONException e) {
                }
            }
        }
        actioinStatus.mIsSuccess = false;
        actioinStatus.mMessage = mContext.getResources().getString(
                R.string.msg_action_fail);
        Logger.d(TAG, "doAddCollect failed");
        return actioinStatus;
    }

    /**
     * Deletes several courses at once by joining their plids with a trailing comma. For plids a
     * and b the field is "a,b,". On success it removes the local rows by their _id, so each info
     * must carry its local row id.
     */
    private ActionStatus doDeleteCollect(AndroidHttpClient httpClient,
                                         String userid, CollectModelInfo[] infos) {
        ActionStatus actioinStatus = new ActionStatus();
        if (!TextUtils.isEmpty(userid) && infos != null && infos.length > 0) {
            ContentResolver resolver = mContext.getContentResolver();
            StringBuilder playids = new StringBuilder();
            for (CollectModelInfo info : infos) {
                playids.append(info.mPlid).append(",");
            }
            String cookie = VopenPrefHelper.getString(mContext, "login_cookie", "");
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ursid", userid));
            params.add(new BasicNameValuePair("playids", playids.toString()));
            JSONObject result = HttpUtils.getHttpJSONObjectResult(httpClient,
                    "https://collect.example/movie/store/delstore.do", params, "POST",
                    cookie);
            if (result != null) {
                try {
                    if (result.has("result")) {
                        actioinStatus.mIsSuccess = result.getString("result").contains("success");
                        if (actioinStatus.mIsSuccess) {
                            // deleteLocal works on _id, not plid, so infos whose _id does not
                            // match a row delete nothing locally.
                            deleteLocal(resolver, infos,true);
                            actioinStatus.mMessage = mContext.getResources()
                                    .getString(R.string.msg_cancel_collect_success);
                        }
                        return actioinStatus;
                    }
                } catch (JSONException e) {
                }
            }
        }
        actioinStatus.mIsSuccess = false;
        actioinStatus.mMessage = mContext.getResources().getString(
                R.string.msg_action_fail);
        Logger.d(TAG, "doDeleteCollect failed");
        return actioinStatus;
    }

    /**
     * Clears every collected course of the user by sending all of them to the same delete service
     * used by doDeleteCollect. The list comes from the local logged-in table, so a user with no
     * local rows gets a failure without any request being made.
     */
    private ActionStatus doClearCollect(AndroidHttpClient httpClient,
                                         String userid)
    {
        ActionStatus actioinStatus = new ActionStatus();
        // The local query runs before the user-id check, so it also runs when userid is empty.
        List<CollectModelInfo> infos=getAllLocalData(mContext.getContentResolver(),userid,true);
        if (!TextUtils.isEmpty(userid) && infos!= null && infos.size() > 0) {
            ContentResolver resolver = mContext.getContentResolver();
            StringBuilder playids = new StringBuilder();
            for (CollectModelInfo info : infos) {
                playids.append(info.mPlid).append(",");
            }
            String cookie = VopenPrefHelper.getString(mContext, "login_cookie", "");
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("ursid", userid));
            params.add(new BasicNameValuePair("playids", playids.toString()));
            JSONObject result = HttpUtils.getHttpJSONObjectResult(httpClient,
                    "https://collect.example/movie/store/delstore.do", params, "POST",
                    cookie);
            if (result != null) {
                try {
                    if (result.has("result")) {
                        actioinStatus.mIsSuccess = result.getString("result").contains("success");
                        if (actioinStatus.mIsSuccess) {
                            // Local rows are removed only after the server reports success, and
                            // only for this user.
                            clearLocal(resolver,userid,true);
                            actioinStatus.mMessage = mContext.getResources()
                                    .getString(R.string.msg_action_success);
                        }
                        return actioinStatus;
                    }
                } catch (JSONException e) {
                }
            }
        }
        actioinStatus.mIsSuccess = false;
        actioinStatus.mMessage = mContext.getResources().getString(
                R.string.msg_action_fail);
        Logger.d(TAG, "doClearCollect failed");
        return actioinStatus;
    }


    /**
     * Returns the rows of the logged-in table for userid, or of the not-logged-in table when
     * isLogin is false. The result is null, not an empty list, when there are no rows or the query
     * throws before the list is created.
     */
    public static List<CollectModelInfo> getAllLocalData(ContentResolver resolver,String userid,boolean isLogin) {

        Uri uri = null;
        if(isLogin)
        {
            uri=VopenContentProvider.VopenMyCollectHelper.getUri();
        }else
        {
            uri = VopenContentProvider.VopenNoLoginMyCollectHelper.getUri();
        }
        List<CollectModelInfo> infos=null;
        Cursor cursor = null;
        try {
            if(isLogin)
            {
                // Only these four columns are projected, so readFromCursor sees just the id, plid,
                // translate count and time.
                cursor = resolver.query(uri, new String[] {
                                "_id",
                                "course_plid",
                                "course_translatecount",
                                "data_time",
                        }, "user_id = ? ",
                        new String[] { userid }, null);
                // moveToFirst is false on an empty cursor, which leaves infos null.
                if (cursor != null && cursor.moveToFirst()) {
                    infos = new ArrayList<CollectModelInfo>();
                    while (!cursor.isAfterLast()) {
                        CollectModelInfo info = new CollectModelInfo();
                        info.readFromCursor(cursor);
                        infos.add(info);
                        cursor.moveToNext();
                    }
                }
            }else
            {
                cursor = resolver.query(uri, new String[] {
                                "_id",
                                "course_plid",
                                "course_translatecount",
                                "data_time"},
                        null,
                        null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    infos = new ArrayList<CollectModelInfo>();
                    while (!cursor.isAfterLast()) {
                        CollectModelInfo info = new CollectModelInfo();
                        info.readFromCursor(cursor);
                        infos.add(info);
                        cursor.moveToNext();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return infos;
    }
    /**
     * Never returns null. It lists every not-logged-in row first, then the user's logged-in rows
     * whose is_synchronized is "0". For example, two offline rows plus one unsynchronized row give
     * three entries in that order.
     */
    public static List<CollectModelInfo> getAllNeedSyncData(ContentResolver resolver,String userid) {
        Uri uri=VopenContentProvider.VopenMyCollectHelper.getUri();
        List<CollectModelInfo> infos = new ArrayList<CollectModelInfo>();
        // getAllLocalData may return null, which the check below treats as no offline rows.
        List<CollectModelInfo> localInfos=getAllLocalData(resolver,userid,false);//no login data
        if(localInfos!=null)
        {
            infos.addAll(localInfos);
        }

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] {
                            "_id",
                            "course_plid",
                            "course_translatecount",
                            "data_time",
                    }, "user_id =? and is_synchronized =?",
                    new String[] { userid, "0" }, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    CollectModelInfo info = new CollectModelInfo();
                    info.readFromCursor(cursor);
                    infos.add(info);
                    cursor.moveToNext();
                }
            }
            else
            {
                // Reached only when the user has no unsynchronized rows; the offline rows already
                // added are still returned.
                Logger.e("user login data is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return infos;
    }


    /**
     * Returns the local rows whose course_plid is not in the comma-separated ids; for logged-in
     * use it also limits them to userid. ids must not be null, because splitId runs before the try
     * block and would throw out of this method.
     */
    public static List<CollectModelInfo> getLocalDataByIds(ContentResolver resolver, String  ids,String userid,
                                                           boolean isLogin) {
        Uri uri = null;
        if(isLogin)
        {
            uri=VopenContentProvider.VopenMyCollectHelper.getUri();
        }else
        {
            uri = VopenContentProvider.VopenNoLoginMyCollectHelper.getUri();
        }
        List<CollectModelInfo> infos = null;
        Cursor cursor = null;
        // The plids are escaped and concatenated into the selection text, because the IN list has
        // a variable length and cannot be passed as one bound argument.
        String existids=splitId(ids);
        try {
            if (isLogin) {
                cursor = resolver.query(uri, new String[]{
                                "_id",
                                "course_plid",
                        }, "user_id = ? and course_plid not in (" + existids + ")",
                        new String[]{userid},
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    infos = new ArrayList<CollectModelInfo>();
                    while (!cursor.isAfterLast()) {
                        CollectModelInfo info = new CollectModelInfo();
                        info.readFromCursor(cursor);
                        infos.add(info);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } else {
                cursor = resolver.query(uri, new String[]{
                                "_id",
                                "course_plid",
                        }, "course_plid not in (" + existids + ")", null,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    infos = new ArrayList<CollectModelInfo>();
                    while (!cursor.isAfterLast()) {
                        CollectModelInfo info = new CollectModelInfo();
                        info.readFromCursor(cursor);
                        infos.add(info);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return infos;
    }

    // Turns "a,b" into a quoted, escaped SQL list for a "not in (...)" clause
    private static String splitId(String  ids)
    {
        StringBuilder sb=new StringBuilder();
        if(ids.length()>0)
        {
            String array[]=ids.split(",");
            for(String s:array)
            {
               sb.append(DatabaseUtils.sqlEscapeString(s)).append(",");
            }
        }
        String finalId="";
        if(sb.length()>0)
        {
          // Drops the comma appended after the last element.
          finalId=sb.substring(0,sb.length()-1);
        }
        return finalId;
    }

    /**
     * Reports whether the chosen table has any row, for the user when logged in. A failed query or
     * a null cursor gives false.
     */
    public static  boolean isHasLocalData(ContentResolver resolver,String userid,boolean isLogin)
    {
        Uri uri = null;
        if(isLogin)
        {
            uri=VopenContentProvider.VopenMyCollectHelper.getUri();
        }else
        {
            uri = VopenContentProvider.VopenNoLoginMyCollectHelper.getUri();
        }

        Cursor cursor = null;
        try {
            if (isLogin) {
                cursor = resolver.query(uri, new String[]{
                                "_id",
                                "course_plid",
                        }, "user_id = ? ",
                        new String[]{userid},
                        null);
                // getCount on the cursor decides; the projected columns are not read.
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            } else {
                cursor = resolver.query(uri, new String[]{
                                "_id",
                                "course_plid",
                        },null, null,
                        null);
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Uploads the given infos as a JSON array of {playid, storetime}, which is "[]" when infos is
     * null or empty. On success it replaces the user's logged-in rows with the server's
     * "playlist". Each returned entry is enriched by syncLoaclData, marked synchronized (1) and
     * bulk-inserted.
     */
    private ActionStatus doSyncCollect(AndroidHttpClient httpClient,
                                       String userid, CollectModelInfo[] infos) {
        ActionStatus actioinStatus = new ActionStatus();
        // Only the user id is required; an empty infos array still performs a sync and can pull
        // down the server list.
        if (!TextUtils.isEmpty(userid)) {
            try {
                ContentResolver resolver = mContext.getContentResolver();
                JSONArray plidArray = new JSONArray();
                if (infos != null && infos.length > 0) {
                    for (CollectModelInfo info : infos) {
                        JSONObject obj = new JSONObject();
                        obj.put("playid", info.mPlid);
                        obj.put("storetime", info.mStoreTime);
                        plidArray.put(obj);
                    }
                }
                String cookie = VopenPrefHelper.getString(mContext, "login_cookie", "");
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("ursid", userid));
                params.add(new BasicNameValuePair("playids", plidArray.toString()));
                JSONObject result = HttpUtils.getHttpJSONObjectResult(httpClient,
                        "https://collect.example/movie/store/syncstore.do", params, "POST",
                        cookie);

                if (result != null) {
                    if (result.has("result")) {
                        actioinStatus.mIsSuccess = result.getString("result").contains("success");
                        if (actioinStatus.mIsSuccess) {
                            Uri uri = VopenContentProvider.VopenMyCollectHelper.getUri();
                            // A missing "playlist" key throws JSONException, which is caught below
                            // and leads to the failure status.
                            JSONArray array = result.getJSONArray("playlist");
                            int size = array.length();
                            if (size > 0) {
                                ContentValues values[] = new ContentValues[size];
                                // All ContentValues are built before anything is deleted, so an
                                // exception partway through leaves the local table untouched.
                                for (int i = 0; i < size; i++) {
                                    CollectModelInfo info = new CollectModelInfo();
                                    JSONObject obj = array.getJSONObject(i);
                                    info.mPlid = obj.getString("playid");
                                    info.mStoreTime = obj.getString("storetime");
                                    info.mUserid = userid;
                                    info.mIsSync=1;
                                    syncLoaclData(resolver,info);
                                    values[i] = info.generateContentValues();
                                }
                                // The user's rows are deleted only after every value is ready; the
                                // fresh set is then inserted in one bulk call.
                                clearLocal(resolver,userid,true);
                                resolver.bulkInsert(uri, values);
                            } else {
                                // An empty server playlist still clears the user's local rows, so
                                // the server's state wins.
                                clearLocal(resolver,userid,true);
                            }
                            actioinStatus.mMessage = mContext.getResources()
                                    .getString(R.string.msg_action_success);
                           return actioinStatus;
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.d(TAG, "doSyncCollect failed");
                e.printStackTrace();
            }
        }
        // Also reached when "result" is present but not a success. Unlike add and delete, this
        // path always sets the failure message.
        actioinStatus.mIsSuccess = false;
        actioinStatus.mMessage = mContext.getResources().getString(
                R.string.msg_action_fail);
        Logger.d(TAG, "doSyncCollect success");
        return actioinStatus;
    }

    /**
     * Inserts or updates one record. An _id of -1 or lower triggers a lookup by plid, with the
     * user when logged in. A found row is updated in place; otherwise a new row is inserted and
     * its id is stored back into info. For example, _id -1 with an existing row 7 for the plid
     * updates the row at the table URI plus "/7".
     */
    public static void addLocal(ContentResolver resolver,CollectModelInfo info,boolean isLogin,
                                  String userid)
    {
        Uri uri = null;
        if(isLogin)
        {
            uri=VopenContentProvider.VopenMyCollectHelper.getUri();
        }else
        {
            uri = VopenContentProvider.VopenNoLoginMyCollectHelper.getUri();
        }
        if(info._id<=-1)
        {
            // Logged-out lookups pass a null user id, which getIdFromPid ignores when isLogin is
            // false.
            info._id=getIdFromPid(resolver,!isLogin?null:userid,info.mPlid,isLogin);
        }

        ContentValues values = info.generateContentValues();
        // A caller-supplied id of 0 or more skips the lookup and is used for the update directly.
        if(info._id!=-1)
        {
            uri = ContentUris.withAppendedId(uri, info._id);
            resolver.update(uri, values, null,  null);
            Logger.e("update id "+info._id);
        }else
        {
            uri = resolver.insert(uri, values);
            info._id = ContentUris.parseId(uri);
            Logger.e("insert id "+info._id);
            if(uri != null){
                // The id is taken again from the second path segment of the returned URI,
                // overriding the value from parseId.
                String course_id = uri.getPathSegments().get(1);
                info._id = Long.parseLong(course_id);
            }
        }
    }

    /**
     * Looks up the local row id for a plid, returning -1 if the plid is empty, if a logged-in
     * lookup has an empty user id, or if nothing matches. When several rows match, the first one
     * the cursor returns wins.
     */
    public static long getIdFromPid(ContentResolver resolver,String userid,
                                    String plid,boolean isLogin)
    {
        Logger.e("getIdFromPid: "+plid+" userid:"+userid+" isLogin:"+isLogin);
        long _id=-1;
        if(!TextUtils.isEmpty(plid)&&(!isLogin||!TextUtils.isEmpty(userid)))
        {
            Uri uri = null;
            if(isLogin)
            {
                uri=VopenContentProvider.VopenMyCollectHelper.getUri();
            }else
            {
                uri = VopenContentProvider.VopenNoLoginMyCollectHelper.getUri();
            }
            Cursor c =null;
            if(isLogin)
            {
                c = resolver.query(uri,
                        new String[]{"_id"},
                        "course_plid=? and user_id=?",
                        new String[]{plid,userid},
                        null);
            }else
            {
                c = resolver.query(uri,
                        new String[]{"_id"},
                        "course_plid=?",
                        new String[]{plid},
                        null);
            }
            if(c!=null)
            {
                try
                {
                    if(c.moveToFirst())
                    {
                        _id=c.getLong(0);
                    }
                }finally {
                    c.close();
                }
            }

            Logger.e("result _id:"+_id);
        }
        return _id;
    }
    // 取消
    public static void deleteLocal(ContentResolver resolver, CollectModelInfo[] infos, boolean isLogin) {
        // Deletes each info's row by appending its _id to the table URI; plid and user are not
        // consulted. The number of rows actually removed is only logged.
        Uri uri = null;
        if(isLogin)
        {
            uri=VopenContentProvider.VopenMyCollectHelper.getUri();
        }else
        {
            uri = VopenContentProvider.VopenNoLoginMyCollectHelper.getUri();
        }

        int count = 0;
        for (CollectModelInfo info : infos) {
            int delete = resolver.delete(ContentUris.withAppendedId(uri, info._id), null, null);
            if(delete > 0){
                count++;
            }
        }
        Logger.d(TAG, " deleteLocal count=" + count);
    }


    /**
     * Logged-in mode removes just the rows for userid, while not-logged-in mode empties its whole
     * table.
     */
    public static void clearLocal(ContentResolver resolver,String userid,boolean isLogin)
    {
        Uri uri = null;
        if(isLogin)
        {
            uri=VopenContentProvider.VopenMyCollectHelper.getUri();
        }else
        {
            uri = VopenContentProvider.VopenNoLoginMyCollectHelper.getUri();
        }
        int count=0;
        if(isLogin)
        {
             count = resolver.delete(uri, "user_id=?", new String[]{userid});
        }else
        {
             count = resolver.delete(uri, null,null);
        }
        Logger.d(TAG, " clearLocal count=" + count);
    }

    /**
     * True when getIdFromPid finds a row. When isLogin is false the userid argument is passed on
     * but has no effect.
     */
    public static boolean hasCollected(ContentResolver resolver,String userid,String plid,boolean isLogin)
    {
        Logger.e("hasCollected userid:"+userid+" plid:"+plid+" isLogin:"+isLogin);
        return getIdFromPid(resolver,userid,plid,isLogin)!=-1;
    }

    /**
     * Copies image, title, play count and translate count into info from cached course JSON. It
     * first tries the detail table row for the plid, and otherwise scans the all-data table's
     * "all" JSON array for the first entry with the same plid. With no match the fields are left
     * as they were. JSONException is swallowed; other exceptions reach the caller.
     */
    public static void syncLoaclData(ContentResolver resolver,CollectModelInfo info)
    {
        Cursor cursor = null;
        try{
            Uri uri= VopenContentProvider.VopenDetailHelper.getUri();
            String projection[]={ "course_content" };
            String selectionArgs[]={info.mPlid};
            cursor=resolver.query(uri,projection,"course_plid=?",selectionArgs,null);
            if(cursor!=null&&cursor.moveToFirst())
            {
                Logger.e("sys local data from detail table");
                // The column index is looked up by name because only one column is projected, but
                // the cursor does not fix its position.
                String jsonStr=cursor.getString(cursor.getColumnIndex("course_content"));
                if(!TextUtils.isEmpty(jsonStr))
                {
                    JSONObject obj=new JSONObject(jsonStr);
                    ListItemCourseInfo listInfo=new ListItemCourseInfo();
                    listInfo.readFromJSONObject(obj);
                    info.mImg=listInfo.mImg;
                    info.mTitle=listInfo.mTitle;
                    info.mPlayCount=listInfo.mPlaycount;
                    info.mTranslateCount=listInfo.mUpdatePlaycount;
                }
            }else
            {
                Logger.e("sys local data from all data table");
                // The first cursor is closed before the variable is reused for the second query,
                // since the finally block closes only the last cursor assigned.
                if(cursor!=null)
                {
                    cursor.close();
                }
                uri=VopenContentProvider.VopenAllDataJsonHelper.getUri();
                cursor=resolver.query(uri,new String[]{ "course_content" },"update_type=?",new String[]{"all"},null);
                if(cursor!=null&&cursor.moveToFirst())
                {
                    String jsonStr=cursor.getString(cursor.getColumnIndex("course_content"));
                    if(!TextUtils.isEmpty(jsonStr))
                    {
                        JSONArray array=new JSONArray(jsonStr);
                        int size=array.length();
                        if(size>0)
                        {
                            for (int i=0;i<size;i++)
                            {
                                ListItemCourseInfo listInfo=new ListItemCourseInfo();
                                JSONObject obj=array.getJSONObject(i);
                                listInfo.readFromJSONObject(obj);
                                // The loop stops at the first matching plid, so later duplicates
                                // in the array are ignored.
                                if(listInfo.mPlid.equals(info.mPlid))
                                {
                                    info.mImg=listInfo.mImg;
                                    info.mTitle=listInfo.mTitle;
                                    info.mPlayCount=listInfo.mPlaycount;
                                    info.mTranslateCount=listInfo.mUpdatePlaycount;
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }finally {
            if(cursor!=null)
            {
                cursor.close();
            }
        }
    }
}
