/*
 * An abstract fragment base that sets up shared forum objects in onCreateView and then hands over
 * to subclass hooks in a fixed order. The order is initData, then initViews, then the keyboard
 * service lookup, then initWidgetActions. initData reads stored settings and the moduleModel
 * argument before any view is built, and onResume reloads the settings each time. The helpers show
 * a cancellable progress dialog tied to an AsyncTask, route the back key, toggle the soft keyboard
 * and show toasts.
 */
package com.brasanix.base.activity.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brasanix.base.activity.application.ForumApplication;
import com.brasanix.base.activity.constant.MCConstant;
import com.brasanix.base.activity.utils.ImageCache;
import com.brasanix.base.activity.utils.MCBitmapImageCache;
import com.brasanix.base.activity.utils.MCResource;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.ModuleModel;
import com.brasanix.forum.android.model.SettingModel;
import com.brasanix.forum.android.service.impl.ForumServiceImpl;
import com.brasanix.forum.android.service.impl.PostsServiceImpl;
import com.brasanix.forum.android.service.impl.UserServiceImpl;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

public abstract  class BaseFragment extends Fragment {

    protected int       pageSize        = 20;

    protected Activity         activity;
    protected Bundle           args;
    protected String           appKey;
    protected MCResource       mcResource;
    protected ForumApplication application;
    private   InputMethodManager  imm;
    protected AsyncTaskLoaderImage     asyncTaskLoaderImage;
    protected Handler    mHandler;
    protected ProgressDialog myDialog;
    protected View view;
    protected SettingModel settingModel;
    protected SharedPreferencesDB sharedPreferencesDB;
    protected ModuleModel moduleModel;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // These references are set only here, so until onCreateView runs activity is null; the
        // toast helpers check for that case.
        activity        = getActivity();
        application      = (ForumApplication) activity.getApplication();
        appKey          = new ForumServiceImpl().getForumKey(activity);
        mcResource      = MCResource.getInstance(getActivity().getApplicationContext());
        sharedPreferencesDB = SharedPreferencesDB.getInstance(getActivity().getApplicationContext());
        
        mHandler = new Handler();
        
        // Both image caches are pointed at the same local directory before the shared loader
        // instance is fetched.
        ImageCache.setImageCacheDir(MCConstant.LOCAL_POSITION_DIR);
        MCBitmapImageCache.setImageCacheDir(MCConstant.LOCAL_POSITION_DIR);
        
        asyncTaskLoaderImage = AsyncTaskLoaderImage.getInstance(getActivity().getApplicationContext());
        
        // sharedPreferencesDB must already be assigned, because initData reads settings from it.
        // Running initData first lets initViews use settingModel and moduleModel.
        initData();
        view =  initViews(inflater, container, savedInstanceState);
        // imm is assigned only after initViews returns, so the keyboard helpers work from
        // initWidgetActions onward but not inside initViews.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initWidgetActions();
        return view;
    }
    
    protected abstract View initViews(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    protected abstract void initWidgetActions();
    
    /**
     * msg is a resource name that mcResource resolves, not display text. task may be null, in
     * which case the dialog only closes.
     */
    protected void showProgressDialog(String msg,final AsyncTask task){
        myDialog = new ProgressDialog(getActivity());
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myDialog.setTitle(mcResource.getString("mc_forum_dialog_tip"));
        myDialog.setMessage(mcResource.getString(msg));
        myDialog.setIndeterminate(false);
        myDialog.setCancelable(true);
        
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A back press closes the dialog and cancels the task with interruption, unless
                // the task is null or already finished.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    hideProgressDialog();
                    if(task != null && task.getStatus() != AsyncTask.Status.FINISHED){
                        task.cancel(true);
                    }
                }
                // Returning true for every key means the dialog consumes all key events while it
                // is shown, not just back.
                return true;
            }
        });
        myDialog.show();
    }
    
    /**
     * This does nothing if no dialog was ever created. Otherwise it cancels the last dialog made
     * by showProgressDialog.
     */
    protected void hideProgressDialog(){
        if (myDialog != null) {
            myDialog.cancel();
        }
    }
    
    /**
     * If a dialog is showing, back only closes it; the host activity finishes on the next back
     * press.
     */
    protected void back(){
        if (myDialog != null && myDialog.isShowing()) {
            hideProgressDialog();
        } else {
                activity.finish();
        }
    }
    
    /**
     * An empty hook that subclasses override to fetch their data.
     */
    public void loadDataByNet(){
        
    }
    
    /**
     * If there are no arguments, moduleModel keeps its previous value, which is null on first
     * creation.
     */
    protected void getActivityArguments(){
        args            = getArguments();
        if (args != null) {
            moduleModel      = (ModuleModel)args.getSerializable("moduleModel");
        }
    }
    
    protected void initData() {
        UserServiceImpl userService = new UserServiceImpl(activity);
        // The result can be null here; onResume replaces a null result with a fallback model.
        settingModel = new PostsServiceImpl(activity).getSettingModel(
                sharedPreferencesDB.getSettingJson(userService.getLoginUserId()));
        
        getActivityArguments();
    }
    
    /**
     * warnMessage is a resource name, which mcResource turns into an id for the toast.
     */
    protected void warnMessageById(String warnMess){
        if (activity != null) { 
            Toast.makeText(activity, mcResource.getStringId(warnMess), Toast.LENGTH_SHORT).show();
        }
    }
    
    protected void warnMessageByStr(String warnMess){
        if (activity != null) {
            Toast.makeText(activity, warnMess, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The settings are re-read on every resume from the JSON stored for the logged-in user. If
        // that yields null, the fallback built by getSettingModel("0", false) is used.
        UserServiceImpl userService = new UserServiceImpl(activity);
        settingModel = new PostsServiceImpl(activity).getSettingModel(
                sharedPreferencesDB.getSettingJson(userService.getLoginUserId()));
        if(settingModel==null){
            settingModel = new PostsServiceImpl(activity).getSettingModel("0", false);
        }
    }
    
    public void hideSoftKeyboard() {
        // Without a focused view there is no window token, so the call is skipped.
        if(getActivity().getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    public void showSoftKeyboard() {
        if(getActivity().getCurrentFocus()!=null) {
            imm.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }
    
    /**
     * The view requests focus first so the input method has a target.
     */
    public void showSoftKeyboard(View view) {
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
    
    /**
     * Cancels only the notification with id 5; other notifications from this app remain.
     */
    public void clearNotification() {
        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(5);
    }
    
    /**
     * Fragment has no key callback of its own, so the host activity has to forward key events
     * here. Only back is handled and returns true; every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res    = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                res = true;
                break;
        }
        return res;
    }
}
