/*
 * Base screen built on PasscodeBaseActivity that keeps a static record of the last resumed tracked
 * screen. It listens for the user-not-logged-in broadcast only between onResume and onPause, and
 * recolors the status bar when the theme changes. When that broadcast arrives,
 * LoginBroadcastReceiver calls onUserNotLogin, which shows a reused dialog; its re-login button
 * runs ReLoginClickListener, then updateLoginState, then LoginResultCallback, and ends in
 * openLoginActivity. A class name stored by setPendingActivity is started by whichever
 * BaseActivity resumes next, and the name is then cleared.
 */
package cn.norvavio.note.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.passcode.PasscodeBaseActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends PasscodeBaseActivity{

	private List<ToggleListener> multiWindowListeners = new ArrayList<ToggleListener>();
	/**
	 * Static, so all screens share it; the next onResume of any BaseActivity consumes it and
	 * clears it.
	 */
	private static String pendingActivityClass = null;
	/**
	 * Built on first use by showNotLoginDialog and reused afterwards.
	 */
	private CustomDialog notLoginDialog;
	/**
	 * Registered with ITheme in onCreate and removed in onDestroy.
	 */
	private DoneCallback themeListener = new ThemeObserver(this);

	/**
	 * 接收未登录广播，onResume时注册，onPause时注销
	 */
	private BroadcastReceiver notLoginReceiver = new LoginBroadcastReceiver(this);

	/**
	 * 收到未登录广播时，展示dialog提示用户重新登录
	 */
	protected void onUserNotLogin() {
		showNotLoginDialog();
	}

	/**
	 * 主题切换后调用，供子类覆盖
	 */
	protected void attachPasscodeView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyStatusBarColor();
		ITheme.registerListener(themeListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared record only if it still names this component, so a screen that resumed
		// later keeps its entry.
		if (isComponentTracked()) {
			if (BaseActivity.activeComponent != null && BaseActivity.activeComponent.equals(this.getComponentName())) {
				BaseActivity.activeComponent = null;
			}
		}
		ITheme.unregisterListener(themeListener);
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		super.onMultiWindowModeChanged(isInMultiWindowMode);

		// A Throwable from any listener ends the loop and is swallowed, so the listeners after it
		// miss that change.
		try {
			for (int i = 0; i < this.multiWindowListeners.size(); i++) {
				this.multiWindowListeners.get(i).onToggle(isInMultiWindowMode);
			}
		} catch (Throwable e) {
		}

	}

	/**
	 * Subclasses return false so that they neither set activeComponent on resume nor clear it on
	 * destroy.
	 */
	protected boolean isComponentTracked() {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(notLoginReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isComponentTracked()) {
			BaseActivity.activeComponent = this.getComponentName();
		}
		IntentFilter itf = new IntentFilter();
		itf.addAction("cn.norvavio.note.noteservice.broadcast.USER_NOT_LOGIN");
		// Registered on each resume and unregistered on each onPause, so the receiver is live only
		// while the screen is in the foreground.
		registerReceiver(notLoginReceiver, itf);
		startPendingActivity(BaseActivity.this);
	}

	/**
	 * Starts the named class in the caller's package, then clears the name even if none was set,
	 * so each stored name launches at most once. Example: after setPendingActivity("a.B"), the
	 * next onResume starts a.B and leaves the field null.
	 */
	private static final void startPendingActivity(Activity activity){
		if(BaseActivity.pendingActivityClass != null){
			Intent intent = new Intent();
			intent.setClassName(activity, BaseActivity.pendingActivityClass);
			activity.startActivity(intent);
		}
		BaseActivity.pendingActivityClass = null;
	}

	public void showNotLoginDialog(){
		if (this.notLoginDialog == null) {
			this.notLoginDialog = new CustomDialog(this);
			this.notLoginDialog.setTitleText(this.getResources().getString(StringResources.public_user_not_login_dialog_title));
			this.notLoginDialog.setTitleRes(StringResources.public_user_not_login_dialog_message);
			this.notLoginDialog.setPositiveButton(StringResources.public_reLogin, ColorResources.dialog_item_important_background, new ReLoginClickListener(this));
			this.notLoginDialog.setNegativeButton(StringResources.public_cancel, new ConfirmClickListener(this));
			this.notLoginDialog.setOnCancelListener(new CancelListener(this));
			// Touching outside does not dismiss the dialog, but back still cancels it and reaches
			// CancelListener.
			this.notLoginDialog.setCanceledOnTouchOutside(false);
			this.notLoginDialog.setCancelable(true);
		}
		this.notLoginDialog.show();
	}

	void openLoginActivity(){
		Intent intent = new Intent();
		intent.setClassName(BaseActivity.this, "cn.norvavio.note.login.LoginActivity");
		// NEW_TASK combined with CLEAR_TASK empties the whole task, so the login screen becomes
		// its only activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("type", "LOGIN_TYPE_USER_NOT_LOGIN");
		BaseActivity.this.startActivity(intent);
	}

	void openMainActivity(){
		Intent intent = new Intent();
		intent.setClassName(this, "cn.norvavio.note.main.MainActivity");
		// With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is brought forward, the screens
		// above it finish, and it receives the intent instead of being recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}

	void updateLoginState(final ResultCallback<Boolean> callback){
		// Turns sync off through NoteServiceFacade and passes it the caller's callback; on the
		// re-login path that callback is a LoginResultCallback.
		NoteServiceFacade.setSyncEnabled(false, callback);
	}

	public static ComponentName hasContentView() {
		return BaseActivity.activeComponent;
	}

	private static ComponentName activeComponent;
	public final static void setPendingActivity(String activityClass) {
		BaseActivity.pendingActivityClass = activityClass;
	}

	/**
	 * Uses reflection to call the window's setExtraFlags(value, mask). Dark mode passes the flag
	 * as both value and mask; light mode passes 0 with the flag as mask, so only that bit is
	 * cleared. Returns true only if every lookup and the call succeed; a null window or any
	 * Exception gives false.
	 */
	public static boolean setMiuiDarkStatusBar(Window window, boolean darkmode){
		boolean result = false;
		if(window != null){
			Class clazz = window.getClass();
			try{
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags",int.class,int.class);
				if(darkmode){
					extraFlagField.invoke(window,darkModeFlag,darkModeFlag);
				}else{
					extraFlagField.invoke(window,0,darkModeFlag);
				}
				result = true;
			}catch (Exception e){

			}
		}
		return result;
	}

	private void applyStatusBarDarkMode(boolean darkMode){
		if("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
			setMiuiDarkStatusBar(getWindow(),darkMode);
		}else {
			View event = getWindow().getDecorView();
			// Only bit 0x2000 changes. Example: 0x0100 becomes 0x2100 for dark icons and goes back
			// to 0x0100 for light ones.
			int visibility = event.getSystemUiVisibility();
			if(darkMode){
				visibility |= 0x2000;
			}else{
				visibility &= ~0x2000;
			}
			event.setSystemUiVisibility(visibility);
		}
	}

	@Override
	protected int getStatusBarColor(){
		// Transparent on M and later. Below M, the color is black at alpha 0x19 only when ITheme
		// wants a shade or dark icons; otherwise it is 0. Example: API 21 with a shade gives
		// 0x19000000.
		int color = 0;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			color = 0x00000000;
		}else if (ITheme.needsStatusBarShade() || ITheme.useDarkStatusBarIcons()){
			color = 0x19000000;
		}
		return color;
	}

	void applyStatusBarColor(){
		// Skipped while the passcode view shows; ThemeObserver calls this again after each theme
		// change. Icon darkness is applied only from M onward, where the color is transparent.
		if(!isPasscodeShowing()){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				getWindow().setStatusBarColor(getStatusBarColor());
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					applyStatusBarDarkMode(ITheme.useDarkStatusBarIcons());
				}
			}
		}
	}

	/**
	 * Only ever set to true, and only by markThirdPartyLaunch.
	 */
	private boolean launchedExternally;

	/**
	 * Marks this screen as opened by another app.
	 */
	protected void markThirdPartyLaunch() {
		this.launchedExternally = true;
	}

	protected boolean isLaunchedExternally() {
		return this.launchedExternally;
	}

	/**
	 * Called when the user leaves the screen for another task (home key, recent apps); screens
	 * that hold unsaved work save it here.
	 */
	protected void onLeave() {
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		onLeave();
	}

	/**
	 * Closes the popups the screen shows; screens with popups override it.
	 */
	public void closePopups() {
	}

	public void addMultiWindowListener(ToggleListener listener) {
		// contains compares with equals, so an equal listener is stored once.
		if (!this.multiWindowListeners.contains(listener)) {
			this.multiWindowListeners.add(listener);
		}
	}

	public void removeMultiWindowListener(ToggleListener listener) {
		if (this.multiWindowListeners.contains(listener)) {
			this.multiWindowListeners.remove(listener);
		}
	}
}
