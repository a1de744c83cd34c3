/*
 * Compares each locally collected course with the course lists in an AllCourseDataInfo. Where the
 * server's update count is ahead of the locally stored translate count, it writes the difference
 * into the collect table. doInBackground loads the local collection for the given user and
 * searches the category lists in a fixed order until the course is found. It then calls
 * updateNewTranslate, which picks the logged-in or not-logged-in collect table. The returned
 * integer counts matched courses, offset by its starting value of -1.
 */
package com.netease.vopen.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import common.log.Logger;
import com.netease.util.task.BaseDataAsyncTask;
import vopen.db.VopenContentProvider;
import com.netease.vopen.model.AllCourseDataInfo;
import com.netease.vopen.model.CollectModelInfo;
import com.netease.vopen.model.ListItemCourseInfo;

import java.util.List;

public class SyncTranslateNumTask extends BaseDataAsyncTask<Object, Void, Integer> {

    private static final String TAG = "SyncLocalNewTranslateTask";

    /**
     * Kept for its content resolver, used both to load the collection and for each update.
     */
    private Context mContext;

    public SyncTranslateNumTask(Context context, int taskType, DataAsyncCallback callback) {

        super(context, taskType, callback);
        mContext = context;
    }

    /**
     * params must hold, in order, an AllCourseDataInfo, a Boolean login flag and a String user id;
     * the casts throw if the types differ. res starts at -1 and rises once per collected course
     * found in any list. Three collected courses with two found therefore return 1, and a null
     * params array returns -1 unchanged.
     */
    @Override
    protected Integer doInBackground(Object... params) {
        Integer res = -1;
        if (params != null) {
            AllCourseDataInfo allCourseInfo = (AllCourseDataInfo) params[0];
            Boolean isLogin = (Boolean) params[1];
            String userid = (String) params[2];

            // The login flag chooses which local collection is read, and the same flag later
            // chooses which table is updated.
            List<CollectModelInfo> list = CollectDataTask.getAllLocalData(
                    mContext.getContentResolver(),
                    userid, isLogin);

            for (CollectModelInfo info : list) {
                // flag snapshots res before the search. If a list loop raised res, the course was
                // found and the remaining lists are skipped, so the first list in this order that
                // contains the plid wins.
                int flag = res;
                for (ListItemCourseInfo listInfo : allCourseInfo.mJingjiList) {
                    if (listInfo.mPlid.equals(info.mPlid)) {
                        // Server count minus stored count; for example, 12 - 10 gives 2. Zero or a
                        // negative result leaves the stored value untouched, but the course still
                        // counts as matched.
                        int newTranslateNum = listInfo.mUpdatePlaycount - info.mTranslateCount;
                        if (newTranslateNum > 0) {
                            updateNewTranslate(mContext.getContentResolver(), userid, isLogin,
                                    info.mPlid, newTranslateNum);
                        }
                        res++;
                        break;
                    }
                }
                if (flag < res) {
                    continue;
                }
                // Reached only when the course was not in the previous list; the same search
                // repeats for each later category list.
                for (ListItemCourseInfo listInfo : allCourseInfo.mQitaList) {
                    if (listInfo.mPlid.equals(info.mPlid)) {
                        int newTranslateNum = listInfo.mUpdatePlaycount - info.mTranslateCount;
                        if (newTranslateNum > 0) {
                            updateNewTranslate(mContext.getContentResolver(), userid, isLogin,
                                    info.mPlid, newTranslateNum);
                        }
                        res++;
                        break;
                    }
                }
                if (flag < res) {
                    continue;
                }
                for (ListItemCourseInfo listInfo : allCourseInfo.mRenwenList) {
                    if (listInfo.mPlid.equals(info.mPlid)) {
                        int newTranslateNum = listInfo.mUpdatePlaycount - info.mTranslateCount;
                        if (newTranslateNum > 0) {
                            updateNewTranslate(mContext.getContentResolver(), userid, isLogin,
                                    info.mPlid, newTranslateNum);
                        }
                        res++;
                        break;
                    }
                }
                if (flag < res) {
                    continue;
                }
                for (ListItemCourseInfo listInfo : allCourseInfo.mShuliList) {
                    if (listInfo.mPlid.equals(info.mPlid)) {
                        int newTranslateNum = listInfo.mUpdatePlaycount - info.mTranslateCount;
                        if (newTranslateNum > 0) {
                            updateNewTranslate(mContext.getContentResolver(), userid, isLogin,
                                    info.mPlid, newTranslateNum);
                        }
                        res++;
                        break;
                    }
                }
                if (flag < res) {
                    continue;
                }
                for (ListItemCourseInfo listInfo : allCourseInfo.mXinliList) {
                    if (listInfo.mPlid.equals(info.mPlid)) {
                        int newTranslateNum = listInfo.mUpdatePlaycount - info.mTranslateCount;
                        if (newTranslateNum > 0) {
                            updateNewTranslate(mContext.getContentResolver(), userid, isLogin,
                                    info.mPlid, newTranslateNum);
                        }
                        res++;
                        break;
                    }
                }
                if (flag < res) {
                    continue;
                }
                for (ListItemCourseInfo listInfo : allCourseInfo.mZhexueList) {
                    if (listInfo.mPlid.equals(info.mPlid)) {
                        int newTranslateNum = listInfo.mUpdatePlaycount - info.mTranslateCount;
                        if (newTranslateNum > 0) {
                            updateNewTranslate(mContext.getContentResolver(), userid, isLogin,
                                    info.mPlid, newTranslateNum);
                        }
                        res++;
                        break;
                    }
                }
                if (flag < res) {
                    continue;
                }
                // Last list searched; a course in none of the seven lists is neither updated nor
                // counted.
                for (ListItemCourseInfo listInfo : allCourseInfo.mTedList) {
                    if (listInfo.mPlid.equals(info.mPlid)) {
                        int newTranslateNum = listInfo.mUpdatePlaycount - info.mTranslateCount;
                        if (newTranslateNum > 0) {
                            updateNewTranslate(mContext.getContentResolver(), userid, isLogin,
                                    info.mPlid, newTranslateNum);
                        }
                        res++;
                        break;
                    }
                }
            }
        }
        return res;
    }

    // Stores the number of newly translated episodes for a collected course
    public static void updateNewTranslate(final ContentResolver resolver, final String userid,
            final Boolean isLogin, final String plid, int newTranslateNum) {
        Logger.e("userid:" + userid + " isLogin:" + isLogin + " plid:" + plid + " newTranslateNum:"
                + newTranslateNum);

        final Uri uri;
        // Logged-in users write to the per-user collect table, and others write to the separate
        // no-login table.
        if (isLogin) {
            uri = VopenContentProvider.VopenMyCollectHelper.getUri();
        } else {
            uri = VopenContentProvider.VopenNoLoginMyCollectHelper.getUri();
        }

        final ContentValues values = new ContentValues();
        // The column is overwritten with the new difference, not added to its previous value.
        values.put("course_new_translate_num", newTranslateNum);
        // With login, the update is narrowed to this user's rows by user_id. The no-login table is
        // matched on the course plid alone, so every row with that plid gets the number.
        if (isLogin) {
            resolver.update(uri, values, "course_plid =? and user_id =? ", new String[] {
                    plid, userid
            });
        } else {
            resolver.update(uri, values, "course_plid =? ", new String[] {
                plid
            });
        }
    }
}
