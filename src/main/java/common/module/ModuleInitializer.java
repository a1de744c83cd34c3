/*
 * Lazily creates one shared instance under the class lock; init only obtains the ImageLoader
 * singleton, so whatever that getInstance sets up happens at this point.
 */
package common.module;

import android.content.Context;

import vopen.image.ImageLoader;

/**
 * 启动应用的各模块(图片加载队列)
 */
public class ModuleInitializer {

    private static ModuleInitializer instance;

    public static synchronized ModuleInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleInitializer();
        }
        return instance;
    }

    public void init() {
        ImageLoader.getInstance();
    }
}
