/*
 * Process-wide setup that runs before any screen opens. It publishes the application context
 * through the static fields, copies the resource settings and the saved token into AppConfig, and
 * starts the WeChat, Umeng and share SDKs. Lifecycle callbacks keep ActivityStack in step with the
 * live activities. The ban-notice subscription and the callbacks stay registered for the whole
 * process, and nothing here is undone.
 */
package com.jalvinor.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvinor.base.config.AppConfig;
import com.jalvinor.base.modle.BaseStatusBean;
import com.jalvinor.login.presenter.LoginStore;
import com.jalvinor.login.ui.WeChatApi;
import com.jalvinor.share.ShareHelper;
import com.jalvinor.ui.ui.SealTitleActivity;
import com.jalvinor.utils.app.ActivityStack;
import com.jalvinor.utils.rx.RxBus;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The application: fills AppConfig from the settings in config.xml, restores the saved login and
 * opens the ban notice when BaseObserver posts a BaseStatusBean.
 */
public class BaseApplication extends Application {

    // One application context under every name the callers use.
    public static Context context;
    public static Context instance;
    public static Context sContext;
    /**
     * Created in onCreate with AppConfig's app id, and null until then.
     */
    public static IWXAPI wxApi;

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Before this line, getContext and getAppContext return null.
        context = instance = sContext = this;
        AppConfig config = AppConfig.INSTANCE;
        config.setApiBaseUrl(getString(R.string.api_base_url));
        // The fallback gets the same address as the main base URL.
        config.setFallbackBaseUrl(getString(R.string.api_base_url));
        config.setSignKey(getString(R.string.sign_key));
        config.setAppLogoId(R.mipmap.ic_launcher);
        config.setAppName(getString(R.string.app_name));
        String token = LoginStore.INSTANCE.getToken();
        // When no login is saved, AppConfig gets an empty string rather than null.
        config.setToken(token == null ? "" : token);
        WeChatApi.INSTANCE.setBaseUrl(getString(R.string.wx_api_base_url));

        // The app id is read from AppConfig, which this method does not set, and the same id
        // registers the app with WeChat.
        wxApi = WXAPIFactory.createWXAPI(this, config.getAppId());
        wxApi.registerApp(config.getAppId());
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        ShareHelper.Companion.getInstance().initSdk(this);

        RxBus.INSTANCE.toObservable(BaseStatusBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The notice text travels in the title_msg extra.
                    Intent intent = new Intent(this, SealTitleActivity.class);
                    intent.putExtra("title_msg", bean.getMsg());
                    // Needed because the activity is started from the application context, not
                    // from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                });

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every created activity joins ActivityStack and leaves it when destroyed. The
                // remaining callbacks do nothing.
                ActivityStack.INSTANCE.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.INSTANCE.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
