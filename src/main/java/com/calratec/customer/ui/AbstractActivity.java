/*
 * Wraps every screen's context in one carrying the stored locale and hands each subclass a set of
 * shared helpers. These cover status-bar styles, one reusable loading dialog, keyboard toggles and
 * Intent shortcuts for starting activities. Rx subscriptions passed to subscribeEvent are
 * collected and disposed, together with the dialog, when the screen is destroyed. onActivityResult
 * forwards each result to a single optional listener, so helpers that start activities on this
 * screen can receive results without a subclass override.
 */
package com.calratec.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calratec.customer.R;
import com.calratec.customer.utils.preferences.AppPreferences;
import com.calratec.customer.widget.TitleToolbar;
import com.calratec.customer.widget.dialog.LoadingDialog;

import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Base of every screen: the layout from setContentLayout, then initActivity, initView, listener and
 * liveData in that order.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    /** Every disposable passed to subscribeEvent; all are disposed in onDestroy. */
    private final CompositeDisposable rxEvents = new CompositeDisposable();

    /**
     * Created by the first showLoadingDialog and reused afterwards, so repeated calls never stack
     * two dialogs.
     */
    private LoadingDialog loadingDialog;

    /**
     * Gets (requestCode, resultCode, data) after the framework's own handling; only the last
     * listener set is kept.
     */
    private Function3<Integer, Integer, Intent, Unit> onActivityResultListener;

    protected abstract int setContentLayout();

    protected abstract void initView();

    protected void initActivity() {
    }

    protected void listener() {
    }

    protected void liveData() {
    }

    /** Every screen shows the language stored by LanguageActivity (or App's default). */
    @Override
    protected void attachBaseContext(Context newBase) {
        AppPreferences preferences = AppPreferences.Companion.getInstance();
        // A copy of the incoming configuration gets the stored language and country. The base
        // context is then replaced by one built from it, so every resource of the screen resolves
        // in that language.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(new Locale(preferences.getLanguageCode(), preferences.getLanguageCountry()));
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks run, so initView and the later hooks can already look
        // up its views.
        setContentView(setContentLayout());
        initActivity();
        initView();
        listener();
        liveData();
    }

    /** Shows the title bar of the layout; its navigation closes the screen. */
    protected void showToolbar() {
        // The layout must contain a TitleToolbar with this id, or findViewById returns null and
        // setVisibility throws.
        TitleToolbar toolbar = findViewById(R.id.abstract_tool_bar);
        toolbar.setVisibility(View.VISIBLE);
    }

    /** A light status bar with dark icons above the title bar. */
    protected void immersiveStyle() {
        getWindow().setStatusBarColor(Color.WHITE);
        // The light-status-bar flag turns the icons dark so they stay visible on the white bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Content is drawn under a transparent status bar; screens pad by getStatusBarHeight(). */
    protected void immersiveStatus() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Hides the status bar. */
    protected void fullScreenStyle() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. When it is not found the id
        // is 0 and the height reported is 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // A second call while the dialog is visible does nothing.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing if no dialog was ever created or it is already hidden, so onDestroy can
        // call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Disposed in onDestroy with all the others; a disposable added after that is disposed at once
     * by CompositeDisposable.
     */
    public void subscribeEvent(Disposable event) {
        rxEvents.add(event);
    }

    protected boolean isLogin() {
        return AppPreferences.Companion.getInstance().isLogin();
    }

    protected void showKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 0);
    }

    protected void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
    }

    public void launchActivity(Class<?> targetActivity) {
        startActivity(new Intent(this, targetActivity));
    }

    /**
     * The bundle's entries are copied into the Intent's extras, where the target activity reads
     * them.
     */
    public void launchActivity(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(this, targetActivity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void launchActivityForResult(Class<?> targetActivity, int requestCode) {
        startActivityForResult(new Intent(this, targetActivity), requestCode);
    }

    protected void launchActivityForResult(Class<?> targetActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, targetActivity);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /** Results of activities started by other classes on this screen reach this listener. */
    public void setOnActivityResultListener(Function3<Integer, Integer, Intent, Unit> listener) {
        onActivityResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener sees every result that reaches the activity, whoever started the request,
        // so it has to tell requests apart by requestCode itself.
        if (onActivityResultListener != null) {
            onActivityResultListener.invoke(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the window still exists. Then all collected subscriptions
        // are disposed, so none calls back into the destroyed screen.
        dismissLoadingDialog();
        rxEvents.dispose();
        super.onDestroy();
    }
}
