/*
 * Robolectric tests of BaseFragment through a small subclass hosted in an activity that forwards
 * key presses to it. Each test starts a fresh activity and adds the fragment under the tag
 * "screen", running the transaction at once. The subclass snapshots the setting and module models
 * when its views are built, so tests can check what was loaded beforehand. Settings are seeded in
 * the preference file and keys SharedPreferencesDB reads.
 */
package com.brasanix.base.activity.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brasanix.forum.android.model.ModuleModel;
import com.brasanix.forum.android.model.SettingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class ScreenActivity extends FragmentActivity {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            BaseFragment screen = (BaseFragment) getSupportFragmentManager().findFragmentByTag("screen");
            // True when the fragment consumed the key; otherwise default activity handling runs,
            // which for back finishes the activity.
            return screen.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }
    }

    public static class TopicScreen extends BaseFragment {
        EditText     edit;
        SettingModel settingAtInit;
        ModuleModel  moduleAtInit;
        boolean      actionsAfterViews;

        @Override
        protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Snapshots are taken here because settingModel can be replaced after initViews, as
            // the unparsable-settings case shows.
            settingAtInit = settingModel;
            moduleAtInit = moduleModel;
            edit = new EditText(activity);
            return edit;
        }

        @Override
        protected void initWidgetActions() {
            // True only if BaseFragment stored the view from initViews before calling this method.
            actionsAfterViews = view != null;
        }
    }

    private ScreenActivity activity;
    private TopicScreen screen;

    /**
     * Each call replaces both fields; executePendingTransactions runs the commit synchronously so
     * the fragment is attached before the caller inspects it.
     */
    private TopicScreen start(Bundle args) {
        activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        screen = new TopicScreen();
        screen.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen, "screen").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return screen;
    }

    /**
     * commit writes synchronously so the next fragment sees userId as logged in; a null json
     * removes the key, since putString with null acts as remove.
     */
    private static void saveSettings(long userId, String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("forum_prefs", Context.MODE_PRIVATE).edit()
                .putLong("user_id", userId).putString("setting_json_" + userId, json).commit();
    }

    private static void assertSetting(String picMode, boolean allowLocation, SettingModel model) {
        assertEquals(picMode, model.getPicMode());
        assertEquals(allowLocation, model.isAllowLocation());
    }

    @Test
    public void setUpBuildsTheScreenAfterItsData() {
        Bundle args = new Bundle();
        args.putSerializable("moduleModel", new ModuleModel());
        start(args);
        assertTrue(screen.edit.isShown());
        assertSame(RuntimeEnvironment.getApplication(), screen.application);
        assertEquals("forum-app-key", screen.appKey);
        // Same instance, not merely equal: the fragment must hand initViews the object stored in
        // its arguments.
        assertSame(args.getSerializable("moduleModel"), screen.moduleAtInit);
        assertTrue(screen.actionsAfterViews);
    }

    @Test
    public void withoutArgumentsModuleStaysNull() {
        assertNull(start(null).moduleModel);
    }

    @Test
    public void settingsAreReadForTheLoggedInUser() {
        // Trace: user 7 gives picMode "2" and allowLocation true; user 8 with an empty object gets
        // the fallbacks "0" and false.
        saveSettings(7, "{\"picMode\":\"2\",\"allowLocation\":true}");
        assertSetting("2", true, start(null).settingAtInit);
        saveSettings(8, "{}");
        assertSetting("0", false, start(null).settingAtInit);
        // Unparsable and absent settings both leave the model null while views are built;
        // afterwards the fragment is expected to hold "0" and false.
        for (String json : new String[] {"not json", null}) {
            saveSettings(9, json);
            assertNull(start(null).settingAtInit);
            assertSetting("0", false, screen.settingModel);
        }
    }

    @Test
    public void backOnTheDialogHidesItAndCancelsAnUnfinishedTask() {
        // Never executed, so still pending: back on the dialog must cancel it.
        AsyncTask<Void, Void, Void> pending = newTask();
        start(null).showProgressDialog("mc_forum_key", pending);
        assertEquals("Please wait", shadowOf(screen.myDialog).getTitle().toString());
        assertEquals("forum-app-key", shadowOf(screen.myDialog).getMessage().toString());
        assertTrue(pressBackOnDialog());
        assertTrue(pending.isCancelled());

        AsyncTask<Void, Void, Void> finished = newTask();
        // Runs the task inline, and idling the main looper delivers its result, so it counts as
        // finished and back must not cancel it.
        finished.executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        screen.showProgressDialog("mc_forum_key", finished);
        assertTrue(pressBackOnDialog());
        assertFalse(finished.isCancelled());

        // A null task must be tolerated; back still hides the dialog.
        screen.showProgressDialog("mc_forum_key", null);
        assertTrue(pressBackOnDialog());
    }

    private static AsyncTask<Void, Void, Void> newTask() {
        return new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        };
    }

    /** Returns whether the dialog was showing and back hid it. */
    private boolean pressBackOnDialog() {
        boolean wasShowing = screen.myDialog.isShowing();
        screen.myDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return wasShowing && !screen.myDialog.isShowing();
    }

    @Test
    public void backClosesTheDialogFirstThenTheActivity() {
        start(null).showProgressDialog("mc_forum_key", null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A non-back key is consumed by neither fragment nor activity and leaves the dialog up.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(screen.myDialog.isShowing());
        // The first back is taken by the fragment to close the dialog; the second reaches default
        // handling and finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(screen.myDialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void warningsShowToasts() {
        start(null).warnMessageById("mc_forum_dialog_tip");
        // warnMessageById treats its argument as a string resource name, while warnMessageByStr
        // shows the text as given.
        assertEquals("Please wait", ShadowToast.getTextOfLatestToast());
        screen.warnMessageByStr("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void softKeyboardShowsAndHides() {
        start(null).showSoftKeyboard(screen.edit);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(screen.edit.isFocused());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Sets the activity's current focus by hand so hideSoftKeyboard finds a focused view to
        // act on.
        shadowOf(activity).setCurrentFocus(screen.edit);
        screen.hideSoftKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void clearNotificationCancelsOnlyIdFive() {
        NotificationManager nm = (NotificationManager) start(null).activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(5, new Notification());
        nm.notify(6, new Notification());
        screen.clearNotification();
        // Notification 6 must survive, showing clearNotification cancels ID 5 alone rather than
        // everything.
        assertNull(shadowOf(nm).getNotification(5));
        assertNotNull(shadowOf(nm).getNotification(6));
    }
}
