package com.netease.vopen.task;

/**
 * web数据异步获取器
 */
public class DataAsyncTask {
	/**
	 * 获取所有vopen 的JSON 信息
	 */
    public static final int TASK_LOAD_ALL_DATA_JSON 		= 0;
    /**
             * 加载图片
             */
        public static final int TASK_IMAGE_LORDING  			= 1;
        /**
         * 加载头像
         */
        public static final int TASK_IMAGE_LORDING_HEAD  		= 2;
        /**
         * 获取详细集数课程列表Json信息
         */
        public static final int TASK_LOAD_DETAIL_DATA			= 3;
        /**
         * 获取全部评论信息
         */
        public static final int TASK_LOAD_WHOLE_COMMENT_DATA	= 4;
        /**
         * 提交评论
         */
        public static final int TASK_POST_COMMENT				= 5;
        /**
         * 投票评论
         */
        public static final int TASK_VOTE_COMMENT				= 6;    
        /**
         * 登陆
         */
        public static final int TASK_LOGIN						= 7; 
        
        /**
         * 提交收藏专辑ID
         */
        public static final int TASK_COLLECT_ID					= 8;
        
        /**
         * 删除下载
         */
        public static final int TASK_DELETE_DOWNLOAD				= 9; 
        
        
        /**
         * 删除全部下载
         */
        public static final int TASK_CLEAR_DOWNLOAD            = 10; 
        
        /**
         * 本地搜索
         */
        public static final int TASK_LOCAL_SEARCH            = 11;
        
        /**
         * 下载剧集
         */
        public static final int  TASK_DOWNLOAD               = 12;
        
        /**
         * 提交反馈
         */
        public static final int TASK_POST_FEEDBACK           = 13;
        
        /**
         * 关于vopen
         */
        public static final int TASK_ABOUT_TASK           = 14;
        
        /**
         * 同步更新的收藏夹ID
         */
        public static final int TASK_SYNC_COLLECT_DATA_TASK = 15;
        
        /**
         * 获取分享评论小图
         */
        public static final int TASK_GET_COMMENT_PIC = 17;
        
        /**
         * 同步更新中的有无新的翻译
         */
        public static final int SYNC_LOCAL_NEW_TRANSLTE_NUM = 16;
}
