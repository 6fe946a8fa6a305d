/*
 * Sets up shared process state when the app starts: it stores itself for static access, reads the
 * installed version name, starts logging, fills the shared language list, picks a language on
 * first run, starts the NIM client with any saved account, and turns the upgrade broadcast into an
 * RxBus event. The order matters because the language list loads its drawables through
 * App.instance.
 */
package com.calratec.customer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.calratec.customer.enums.Language;
import com.calratec.customer.rx.RxBus;
import com.calratec.customer.rx.RxEvents;
import com.calratec.customer.session.SessionHelper;
import com.calratec.customer.utils.DemoCache;
import com.calratec.customer.utils.LogUtil;
import com.calratec.customer.utils.preferences.AppPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Locale;

/**
 * The application: sets up what the app's singletons rely on.
 */
public class App extends Application {

    public static App instance;

    /**
     * Starts as the build's version name; onCreate replaces it with the package manager's value
     * and keeps this one if that lookup fails.
     */
    public String versionName = BuildConfig.VERSION_NAME;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before StaticData.getLanguageList(), which loads flag drawables through
        // App.instance.
        instance = this;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        LogUtil.INSTANCE.init(AppConfig.INSTANCE.getDebug());
        StaticData.getLanguageList();
        AppPreferences preferences = AppPreferences.Companion.getInstance();
        // Until a language is picked, the device's language is used where the app offers it, else English.
        if (preferences.getLanguageCode().isEmpty()) {
            Language language = Language.ENGLISH;
            for (Language offered : Language.values()) {
                // A later match overwrites an earlier one; a device language that equals no
                // Language code leaves ENGLISH in place.
                if (offered.getCode().equals(Locale.getDefault().getLanguage())) language = offered;
            }
            preferences.setLanguageCode(language.getCode());
            preferences.setLanguageCountry(language.getCountry());
            preferences.setLanguage(language.getApiCode());
        }
        DemoCache.setContext(this);
        // Null unless both the saved account id and the token are non-empty.
        LoginInfo loginInfo = preferences.getImAccID().isEmpty() || preferences.getImToken().isEmpty()
                ? null : new LoginInfo(preferences.getImAccID(), preferences.getImToken());
        NIMClient.init(this, loginInfo, null);
        SessionHelper.init();
        // BaseViewModel broadcasts an update url; open screens hear it as RxEvents.AppUpdate.
        ContextCompat.registerReceiver(this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The url is null when the sender puts no url extra on the intent.
                RxBus.INSTANCE.post(new RxEvents.AppUpdate(intent.getStringExtra("url")));
            }
        }, new IntentFilter("cn.opencart.action.upgrade"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
