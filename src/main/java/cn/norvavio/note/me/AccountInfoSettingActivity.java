/*
 * Shows the logged-in account's avatar, nickname, account label and id, and lets the user rename
 * or replace the avatar. An avatar change goes from camera or gallery to CropActivity and then to
 * an upload through NoteServiceManager. pickSource records which source fed the crop and survives
 * recreation in saved state, together with the camera capture path. Permission confirmations
 * arrive in onActivityResult and chain the camera and storage requests. Profile views are filled
 * from the current user on create and again when onAvatarUpdated gets no error; the screen
 * finishes on resume when nobody is logged in.
 */
package cn.norvavio.note.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.note.LifeNoteApp;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.CommonTitleBar;
import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.crop.CropActivity;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.dialog.PhotoChoiceDialog;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.material.LoadingDialogHelper;
import cn.norvavio.note.base.util.ImageUtil;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.base.util.permission.PermissionUtils;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.ui.util.DialogUtils;
import cn.norvavio.note.edit.ui.pic.select.CameraCapture;
import cn.norvavio.note.login.web.UserLoginHelper;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

import java.io.File;
import java.io.IOException;

public class AccountInfoSettingActivity extends BaseActivity {
    /**
     * Which source fed the avatar crop: 0 means none yet, 1 camera and 2 gallery. cropAvatar reads
     * the image from cameraUri only when this is 1.
     */
    public int pickSource = 0;
    /**
     * Camera result URI, set when a request-code-2 result resolves; it is the crop input when
     * pickSource is 1.
     */
    public Uri cameraUri;
    private CommonTitleBar titleBar;
    RoundImageView accountAvatarImage;
    TextView accountNicknameText;
    private TextView accountNameText;
    private TextView accountIdText;
    private LinearLayout accountNicknameLayout;
    private LinearLayout accountAvatarLayout;
    NoteServiceManager loginManager;
    private LinearLayout accountNameLayout;
    private LinearLayout accountIdLayout;
    /**
     * Set when the camera was granted but storage was not; the next storage confirmation then
     * opens the camera instead of the gallery.
     */
    private boolean waitingStoragePermission = false;
    private static Context sContext;

    /**
     * Finishes the screen when no user is logged in. It is called from onResume, so the check
     * repeats each time the screen returns to the front.
     */
    private void openMainActivity() {
        if (!loginManager.isLoggedIn()) {
            AccountInfoSettingActivity.this.finish();
        }
    }

    /**
     * Without a network only a toast shows; otherwise DialogUtils.showLogoutDialog gets an
     * AccountAvatarRefreshRunnable bound to this activity.
     */
    final void chooseAvatarOnline() {
        if (!NetworkUtil.isNetworkAvailable(AccountInfoSettingActivity.this)) {
            ToastUtils.showToast(R.string.public_network_invalid);
        } else {
            DialogUtils.showLogoutDialog(
                    AccountInfoSettingActivity.this,
                    new AccountAvatarRefreshRunnable(this)
            );
        }
    }

    /**
     * pickSource becomes 1 and the camera starts only when the permission check returns true. A
     * later confirmation of that permission is handled in handlePermissionResult.
     */
    final void openCamera() {
        if (PermissionUtils.checkAndRequestPermission(
                AccountInfoSettingActivity.this,
                "android.permission.CAMERA",
                true
        )) {
            pickSource = 1;
            CameraCapture.startCamera(AccountInfoSettingActivity.this);
        }
    }

    /**
     * Same pattern as openCamera for storage: only a true check sets pickSource to 2 and opens the
     * gallery.
     */
    final void checkStoragePermissionAndPick() {
        if (PermissionUtils.checkAndRequestPermission(
                AccountInfoSettingActivity.this,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                true
        )) {
            pickSource = 2;
            openGallery();
        }
    }

    private void openGallery() {
        // Request code 1 brings the picked image back to onActivityResult, which sends it on to
        // cropAvatar.
        startActivityForResult(ImageUtil.createGetImageIntent(), 1);
    }

    /**
     * Needs a network and a current user, and does nothing for a null user. The dialog's result
     * goes to a NameInputCallback bound to that user.
     */
    final void renameNickname() {
        if (!NetworkUtil.isNetworkAvailable(AccountInfoSettingActivity.this)) {
            ToastUtils.showToast(R.string.public_network_invalid);
        } else {
            UserInfo user = loginManager.getCurrentUser();
            if (user != null) {
                showRenameDialog(AccountInfoSettingActivity.this, user.getNick(), new NameInputCallback(this, user));
            }
        }
    }

    /**
     * An empty error refills the profile views first. The ProfileUpdateRunnable is posted to
     * EventCenter in every case, with the same result and error.
     */
    private void onAvatarUpdated(int result, String error) {
        if (TextUtils.isEmpty(error)) {
            applyStatusBarColor();
        }
        EventCenter.getInstance().post(new ProfileUpdateRunnable(this, result, error));
    }

    /**
     * Launches the screen from any context and keeps that context in sContext.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, AccountInfoSettingActivity.class);
        sContext = context;
        context.startActivity(it);
    }

    /**
     * Builds and shows the nickname dialog. Its field starts with the current name and the cursor
     * at the end, and input is capped at 30 by LengthLimitInputFilter, whose WordLimitListener
     * gets the too-much-word view. Cancel dismisses the dialog, and OK passes the field through
     * NameInputConfirmListener to the callback.
     */
    private static void showNicknameDialog(Context context, int cancelLabel, String nickname, ResultCallback<String> callback) {
        CustomDialog dialog = new CustomDialog(context);
        final View layout = LayoutInflater.from(context).inflate(R.layout.new_nickname_rename_dialog, null);
        ((TextView) layout.findViewById(R.id.new_nickname_dialog_title)).setText("修改昵称");
        EditText editText = (EditText) layout.findViewById(R.id.new_nickname_dialog_edit_text);
        TextView tooMuchWord = (TextView) layout.findViewById(R.id.new_nickname_dialog_too_much_word);
        editText.setHint("输入昵称");
        editText.setText(nickname);
        // setSelection is skipped for a null or empty name, since there is no end to move to.
        if (!TextUtils.isEmpty(nickname)) {
            editText.setSelection(nickname.length());
        }
        Runnable runnable = new OkButtonColorRunnable(
                editText,
                (TextView) layout.findViewById(R.id.new_nickname_dialog_ok),
                context
        );
        // Run once here so the OK button matches the prefilled text before any typing; the same
        // runnable is also handed to the text watcher.
        runnable.run();
        LengthLimitInputFilter lengthLimitInputFilter = new LengthLimitInputFilter(30);
        lengthLimitInputFilter.setCallback(new WordLimitListener(tooMuchWord));
        editText.setFilters(new InputFilter[]{lengthLimitInputFilter});
        editText.addTextChangedListener(new NameTextWatcher(
                dialog,
                runnable
        ));
        dialog.setOnDismissListener(new HideViewOnDismissListener(layout));
        dialog.show();
        // The focus and keyboard request is delayed 100 ms so it runs after show().
        editText.postDelayed(new FocusKeyboardRunnable(editText), 100L);

        View cancelButton = layout.findViewById(R.id.new_nickname_dialog_cancel);
        cancelButton.setOnClickListener(new DialogDismissClickListener(dialog));
        View okButton = layout.findViewById(R.id.new_nickname_dialog_ok);
        okButton.setOnClickListener(new NameInputConfirmListener(
                editText,
                dialog,
                callback
        ));
        dialog.resetCardPadding();
        dialog.clearPanelPadding();
        context.getResources().getDimensionPixelOffset(R.dimen.new_rename_group_dialog_width);
        int dialogHeight = context.getResources().getDimensionPixelOffset(R.dimen.new_rename_group_dialog_height);
        // The message view takes the height from the dimension resource, and its width wraps its
        // content.
        dialog.setMessageView(layout,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        dialogHeight
                )
        );
        // 4 is the soft-input state that asks for the keyboard to be shown with the window.
        dialog.getWindow().setSoftInputMode(4);
        dialog.show();
    }

    /**
     * Public entry point for the rename dialog; it passes the rename string id as cancelLabel.
     */
    public static void showRenameDialog(Context context, String nickname, ResultCallback<String> callback) {
        showNicknameDialog(context, R.string.public_rename, nickname, callback);
    }

    /**
     * Static bridge that lets other classes reach the private onAvatarUpdated.
     */
    static void updateProfile(AccountInfoSettingActivity activity, int result, String error) {
        activity.onAvatarUpdated(result, error);
    }

    /**
     * Returns false when data is not a permission confirmation, so onActivityResult goes on to the
     * image request codes. For status 0, a camera confirmation checks storage without prompting.
     * If storage is held it opens the camera; if not, it sets waitingStoragePermission and asks
     * for storage. A storage confirmation then opens the camera (clearing that flag) or starts the
     * gallery pick. Other statuses or permissions are consumed with no action.
     */
    private boolean handlePermissionResult(int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        if (PermissionUtils.isPermissionConfirmRequest(data)) {
            String permission = data.getStringExtra("KEY_PERMISSION");
            int grantStatus = data.getIntExtra("KEY_PERMISSION_GRANT_STATUS", -1);
            if (grantStatus == 0) {
                if ("android.permission.CAMERA".equals(permission)) {
                    if (PermissionUtils.checkAndRequestPermission(AccountInfoSettingActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", false)) {
                        openCamera();
                    } else {
                        waitingStoragePermission = true;
                        PermissionUtils.checkAndRequestPermission(AccountInfoSettingActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", true);
                    }
                } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                    if (waitingStoragePermission) {
                        waitingStoragePermission = false;
                        openCamera();
                    } else {
                        checkStoragePermissionAndPick();
                    }
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Writes the crop output to a new avatarPic_ temp file in the app's external files directory
     * and starts CropActivity with request code 837. The input is cameraUri when pickSource is 1,
     * and otherwise the URI in the returned data.
     */
    private void cropAvatar(Intent data) {
        File tempFile = null;
        File outDir = LifeNoteApp.getInstance().getExternalFilesDir(null);
        try {
            tempFile = File.createTempFile("avatarPic_", null, outDir);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Uri outUri = Uri.fromFile(tempFile);
        Bundle args = new Bundle();
        if (pickSource == 1) {
            args.putParcelable("imageUri", cameraUri);
        } else {
            args.putParcelable("imageUri", data.getData());
        }
        args.putParcelable("outputUri", outUri);
        Intent intent = new Intent(AccountInfoSettingActivity.this, CropActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 837);
    }

    /**
     * Offers take-photo and pick-from-album in a PhotoChoiceDialog; the first option goes to
     * AccountDialogPositiveListener and the second to AccountDialogNegativeListener.
     */
    public void openLoginActivity() {
        PhotoChoiceDialog dialog = new PhotoChoiceDialog(AccountInfoSettingActivity.this);
        dialog.setOkText("拍照");
        dialog.setOkText2("从手机相册选");
        dialog.show();
        dialog.setOkListener(new AccountDialogPositiveListener(this, dialog));
        dialog.setOkListener2(new AccountDialogNegativeListener(this, dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission confirmations are handled first, and only other results reach the image
        // request codes below.
        if (!handlePermissionResult(requestCode, resultCode, data)) {
            Uri localUri;
            String realPath;
            // 837: result of CropActivity
            if (requestCode == 837 && resultCode == -1) {
                // -1 is Activity.RESULT_OK. The cropped image's URI is turned into a file path for
                // the upload.
                localUri = data.getExtras().getParcelable("croppedUri");
                realPath = ImageUtil.getPathFromUri(LifeNoteApp.getInstance(), localUri);
                if (!NetworkUtil.isNetworkAvailable(AccountInfoSettingActivity.this)) {
                    ToastUtils.showToast(R.string.public_network_invalid);
                } else {
                    UserInfo user = loginManager.getCurrentUser();
                    if (user == null) {
                        ToastUtils.showToast(R.string.public_user_not_login_dialog_message);
                        return;
                    }
                    // The loading dialog is shown before uploadItemTo starts, and
                    // NameUpdateCallback receives the same path.
                    LoadingDialogHelper.show(AccountInfoSettingActivity.this);
                    loginManager.uploadItemTo(user, realPath, new NameUpdateCallback(this, realPath));
                }
            }

            // Gallery result: its data carries the image URI that cropAvatar reads.
            if (requestCode == 1 && resultCode == -1) {
                cropAvatar(data);
            }

            // Camera result: the resolved URI is stored in cameraUri. The capture is cleared and
            // the crop starts only when it resolves to non-null.
            if (requestCode == 2 && resultCode == -1) {
                cameraUri = CameraCapture.resolveResultUri(AccountInfoSettingActivity.this, data);
                if (cameraUri != null) {
                    CameraCapture.clearCapture();
                    cropAvatar(data);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved state, the capture path resets to an empty string and pickSource keeps its
        // field value of 0.
        CameraCapture.lastCapturePath = savedInstanceState != null ? savedInstanceState.getString("STATE_STATE_CAMERA_URI_INSTANCE_TYPE") : "";
        pickSource = savedInstanceState != null ? savedInstanceState.getInt("STATE_INSTANCE_TYPE") : pickSource;
        setContentView(R.layout.activity_account_info_setting);
        AppContext.getInstance().setupContainer(AccountInfoSettingActivity.this.findViewById(R.id.container));
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        LinearLayout unloginLayout = (LinearLayout) this.findViewById(R.id.me_account_donot_login);
        accountIdLayout = (LinearLayout) this.findViewById(R.id.me_account_userid_linearlayout);
        accountNameLayout = (LinearLayout) this.findViewById(R.id.me_account_accountname_linearlayout);
        accountAvatarImage = (RoundImageView) this.findViewById(R.id.me_account_avator_pic);
        accountNicknameText = (TextView) this.findViewById(R.id.me_account_nickname_user);
        accountNameText = (TextView) this.findViewById(R.id.me_account_accountname_user);
        accountIdText = (TextView) this.findViewById(R.id.me_account_id_user);
        accountNicknameLayout = (LinearLayout) this.findViewById(R.id.me_account_nickname_linearlayout);
        accountAvatarLayout = (LinearLayout) this.findViewById(R.id.me_account_avatar_linearlayout);
        titleBar = (CommonTitleBar) this.findViewById(R.id.me_account_commontitlebar);
        accountAvatarImage.setBorder(1, Color.parseColor("#E0E0E0"));
        // loginManager must be set before applyStatusBarColor, which reads the login state from
        // it.
        loginManager = NoteServiceManager.getInstance();
        this.applyStatusBarColor();
        titleBar.setOnClickListener(new AccountInfoBackListener(this));
        accountNameLayout.setOnClickListener(new AccountInfoNoOpListener(this));
        accountIdLayout.setOnClickListener(new AccountInfoNoOpClickListener(this));
        unloginLayout.setOnClickListener(new AccountNicknameClickListener(this));
        accountNicknameLayout.setOnClickListener(new AccountAvatarClickListener(this));
        accountAvatarLayout.setOnClickListener(new AccountLogoutClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.openMainActivity();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("STATE_STATE_CAMERA_URI_INSTANCE_TYPE", CameraCapture.lastCapturePath);
        outState.putInt("STATE_INSTANCE_TYPE", pickSource);
        super.onSaveInstanceState(outState);
    }

    /**
     * Fills the profile views from the current user. The account label follows the first
     * login-type substring matched, in the order checked, so a type containing both qq and email
     * shows the qq label. Email or phone shows the stored address or number, and a type that
     * matches none leaves the label unchanged. When logged out, the default avatar shows and the
     * three texts are hidden (8 is View.GONE).
     */
    public void applyStatusBarColor() {
        String loginType;
        if (loginManager.isLoggedIn()) {
            UserInfo user = loginManager.getCurrentUser();
            if (TextUtils.isEmpty(user.getAvatar())) {
                accountAvatarImage.setImageResource(R.drawable.public_unlogin_avatar_big);
            } else {
                // Glide loads the avatar URL as a center-cropped bitmap into an
                // AccountAvatarTarget for the round image view, showing the default avatar until
                // the image arrives.
                com.bumptech.glide.Glide.with(this).load(user.getAvatar()).asBitmap().centerCrop()
                        .placeholder(R.drawable.public_unlogin_avatar_big).into(new AccountAvatarTarget(
                        this,
                        accountAvatarImage
                ));
            }

            accountNicknameText.setText(user.getNick());
            accountIdText.setText(user.getUserId());
            loginType = UserLoginHelper.getLoginType();
            if (loginType.contains("qq")) {
                accountNameText.setText("qq账号");
            } else if (loginType.contains("wechat")) {
                accountNameText.setText("微信账号");
            } else if (loginType.contains("email") || loginType.contains("phone")) {
                accountNameText.setText(UserLoginHelper.getEmailOrPhone());
            } else if (loginType.contains("sina")) {
                accountNameText.setText("新浪账号");
            } else if (loginType.contains("xiaomi")) {
                accountNameText.setText("小米账号");
            } else if (loginType.contains("google")) {
                accountNameText.setText("谷歌账号");
            } else if (loginType.contains("facebook")) {
                accountNameText.setText("facebook账号");
            } else if (loginType.contains("twitter")) {
                accountNameText.setText("twitter账号");
            } else if (loginType.contains("dropbox")) {
                accountNameText.setText("dropbox账号");
            }
        } else {
            accountAvatarImage.setImageResource(R.drawable.public_unlogin_avatar_big);
            accountNicknameText.setVisibility(8);
            accountNameText.setVisibility(8);
            accountIdText.setVisibility(8);
        }

    }
}
