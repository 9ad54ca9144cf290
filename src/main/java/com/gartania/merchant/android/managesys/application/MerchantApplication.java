/*
 * Application subclass that keeps a static reference to itself and creates a static
 * UserLoginDbHelper once, when the application is created.
 */
package com.gartania.merchant.android.managesys.application;

import com.baidu.frontia.FrontiaApplication;
import com.gartania.merchant.android.managesys.cache.UserLoginDbHelper;

/**
 * 定义程序基类
 * @ClassName:MerchantApplication 
 */
public  class MerchantApplication extends FrontiaApplication {
    /**
     * 当前程序应用实例
     */
    public static MerchantApplication instance;
    /**
     * Remains null until onCreate runs, and is shared by every user of the class.
     */
    public static UserLoginDbHelper cache;

    /**
     * 构造器
     */
    public MerchantApplication() {
        // instance is set in the constructor, so getInstance returns null only before the
        // application object exists.
        instance = this;
    }

    /**
     * 获取当前应用程序
     * @return
     */
    public static MerchantApplication getInstance() {
        return instance;    
    }

    /**
     * 缓存构造器。主要用于存储当前是否存在用户、用户信息
     *
     */
    private void initCache() {
        // The null check makes the helper a single instance even if initCache were called again.
        if (cache == null) {
            cache = new UserLoginDbHelper(this, null, null, 1);
        }
    }

    /* 
     * 应用被创建时调用
     * @see com.baidu.frontia.FrontiaApplication#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initCache();
    }

}
