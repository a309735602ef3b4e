/*
 * Hosts the note share screen: onCreate inflates the layout, wires the share and back buttons to
 * one click listener, loads the note into the preview view and then applies theme colors. The
 * preview view holds the note layout and the computed share flags, which recordShareEvent reads to
 * log analytics for the chosen target app. Saving the share image to storage goes through a
 * permission check, either directly in applyStatusBarColor or, once the permission is granted, in
 * onActivityResult. onResume relays out the preview and onDestroy stops it.
 */
package cn.norvavio.note.edit.share;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ITheme.FillingColor;
import cn.norvavio.note.base.ITheme.TxtColor;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.ColorUtil;
import cn.norvavio.note.base.util.Md5Util;
import cn.norvavio.note.base.util.permission.PermissionUtils;
import cn.norvavio.note.edit.ui.pic.photoview.ImageSaver;

/**
 * <p>The activity to display shared note preview content. The note is shown in a
 * {@link KPreviewView}, which also creates the image that is shared, see
 * {@link KPreviewView#createShareImage()} for details.
 * </p>
 */
public class NoteShareActivity extends BaseActivity {
  
  /**
   * The root layout which may be changed in theme
   */
  View rootView;
  /**
   * The widget shows the real note content
   */
  KPreviewView previewView;
  /**
   * The created share image, it will be <b>null</b> if the image has not been created.
   */
  ShareResult shareTarget;
  /**
   * The click listener of the share and back buttons
   */
  View.OnClickListener clickListener = new ShareClickListener(this);

  
  /**
   * Apply the theme colors and drawables to the views
   */
  private void openLoginActivity() {
    rootView.setBackgroundColor(ITheme.getFillingColor(R.color.note_edit_share_background, FillingColor.five));
    
    ImageView backView = (ImageView) findViewById(R.id.back);
    backView.setImageDrawable(ITheme.getTintedDrawable(R.drawable.public_back, FillingColor.seven));
    
    TextView titleView = (TextView) findViewById(R.id.title);
    titleView.setTextColor(ITheme.getTextColor(R.color.public_title_color, TxtColor.one));
    
    View shareNoteButton = findViewById(R.id.note_edit_share_share);
    int fillingColor = ITheme.getFillingColor(R.color.dialog_item_important_background, FillingColor.nine);
    int pressColor = ColorUtil.getPressedColor(fillingColor);
    
    // The colors line up by index with the states below, so the pressed color pairs with the
    // pressed-and-enabled state.
    int[] colors = new int[] {pressColor, fillingColor};
    int[][] states = new int[2][];
    states[0] = new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled};
    // The empty state set matches every state, and a ColorStateList takes the first match, so this
    // default entry has to stay last.
    states[1] = new int[]{};
    ColorStateList stateList = new ColorStateList(states, colors);
    Drawable shareDrawable = getResources().getDrawable(R.drawable.note_edit_share_button_selector);
    DrawableCompat.setTintList(shareDrawable, stateList);
    shareNoteButton.setBackgroundDrawable(shareDrawable);
  }
  
  /**
   * Runs a {@link HideProgressRunnable} on the UI thread
   */
  final void openMainActivity() {
    runOnUiThread(new HideProgressRunnable(this));
  }
  
  /**
   * Show the progress bar
   */
  final void showProgress() {
    findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
  }
  
  /**
   * Record the target app and the flags of the shared image
   */
  void recordShareEvent(ResolveInfo info) {
    Statistics.recordValue("note_edit_share_picture_app", shareTargetName(info.activityInfo.name));
    
    ShareFlags shareFlags = previewView.previewFlags;
    // hasDrawing means the image's height to width ratio is above 16:9.
    if (shareFlags.hasDrawing) {
      Statistics.recordEvent("note_edit_share_big_picture");
    } else {
      Statistics.recordEvent("note_edit_share_small_picture");
    }
    if (shareFlags.textOnly) {
      Statistics.recordEvent("note_edit_share_pure_text");
    }
    if (shareFlags.longText) {
      Statistics.recordEvent("note_edit_share_long_text");
    }
    if (shareFlags.hasImage) {
      Statistics.recordEvent("note_edit_share_has_checklist");
    }
    if (shareFlags.hasStyle) {
      Statistics.recordEvent("note_edit_share_has_font_format");
    }
    if (shareFlags.nonTextOnly) {
      Statistics.recordEvent("note_edit_share_pure_picture");
    }
  }
  
  /**
   * Maps a resolved activity class name to a short analytics label, for example the three weibo
   * class names all give "weibo"; a name that is null or not listed gives "other", since equals is
   * called on the constant.
   */
  public static final String shareTargetName(String name) {
    if ("com.tencent.mm.ui.tools.ShareImgUI".equals(name)) {
      return "we_chat_friend";
      
    } else if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(name)) {
      return "we_chat_moment";
      
    } else if ("com.sina.weibo.ComposerDispatchActivity".equals(name) ||
               "com.sina.weibo.composerinde.ComposerDispatchActivity".equals(name) ||
               "com.sina.weibo.EditActivity".equals(name)) {
      return "weibo";
      
    } else if ("com.tencent.mobileqq.activity.JumpActivity".equals(name)) {
      return "qq_friend";
      
    } else if ("com.qzonex.module.operation.ui.QZonePublishMoodActivity".equals(name)) {
      return "qzone";
      
    } else if ("com.tencent.mobileqq.activity.qfileJumpActivity".equals(name)) {
      return "qq_to_pc";
      
    } else if ("cn.norvavio.note.edit.share.NoteShareActivity".equals(name)) {
      return "save_image";
      
    } else {
      return "other";
    }
  }
  
  final void applyStatusBarColor() {
    // The image is saved here only when this check returns true; otherwise saving waits for the
    // permission result handled in onActivityResult.
    if (PermissionUtils.checkAndRequestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", true)) {
      // shareTarget stays null until an image has been created, so nothing is saved before that.
      if (shareTarget != null) {
        // The file name comes from the MD5 of the share file plus a .jpg suffix, so saving the
        // same file again gives the same name.
        String name = Md5Util.md5OfFile(shareTarget.file) + ".jpg";
        ImageSaver.save(this, shareTarget.file, name);
      }
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (PermissionUtils.isPermissionConfirmRequest(data)) {
      String permission = data.getStringExtra("KEY_PERMISSION");
      // A missing status extra defaults to -1, which is not 0, so no save happens without an
      // explicit grant.
      int status = data.getIntExtra("KEY_PERMISSION_GRANT_STATUS", -1);
      if (status == 0
          && "android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
        // Same save as in applyStatusBarColor, run once the storage permission has been granted.
        if (shareTarget != null) {
          String name = Md5Util.md5OfFile(shareTarget.file) + ".jpg";
          ImageSaver.save(this, shareTarget.file, name);
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.note_edit_preview_activity);
    
    rootView = findViewById(R.id.rootLayout);
    previewView = (KPreviewView) findViewById(R.id.note_edit_share_preview);
    findViewById(R.id.note_edit_share_share).setOnClickListener(clickListener);
    findViewById(R.id.back).setOnClickListener(clickListener);
    
    View titleShadow = findViewById(R.id.title_bar_bottom_shadow);
    previewView.setScaleScrollListener(new ShareBarVisibility(this, titleShadow));
    
    String notePath = getIntent().getStringExtra("cn.norvavio.note.edit.share.KPreviewView.filePath");
    // loadNote returns false when the static preview source is null, and then the screen is
    // closed.
    boolean ok = previewView.loadNote(notePath);
    // Starts with no share image, so saving waits until an image exists.
    shareTarget = null;
    if (!ok) {
      // finish only schedules closing, so the theme step below still runs against the inflated
      // views.
      finish();
    }
    
    openLoginActivity();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Sets the preview's stop flag so drawing and image creation end early, and drops the cached
    // share file and the static preview source.
    previewView.stop();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Clears the stop flag and lays the note out again for the current screen size before the
    // preview is drawn.
    previewView.relayoutIfNeeded();
  }


}
