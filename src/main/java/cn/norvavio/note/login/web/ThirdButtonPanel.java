/*
 * Builds login buttons inside a FrameLayout from per-button lookup tables. The constructor fills
 * the tables and stores the activity and listener. addButton queues buttons, and attach sets the
 * container and renders them once, so buttons added after attach stay hidden until attach runs
 * again. Each view is inflated from public_login_third_button, styled from the tables, and given a
 * ThirdButtonClickListener that forwards the button's platform name.
 */
package cn.norvavio.note.login.web;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ThirdButtonPanel {
  /**
   * Drawable for each button's icon. The EMAIL entry exists only when LoginManager.isSupported()
   * returns true.
   */
  public HashMap<ThirdButton, Integer> iconResources = new HashMap<>();
  /**
   * Name handed to loginWithType on click. It is the only table here with an entry for all nine
   * button kinds.
   */
  public HashMap<ThirdButton, String> platformNames = new HashMap<>();
  public HashMap<ThirdButton, Integer> titleResources = new HashMap<>();
  /**
   * Only EMAIL has an entry, and renderButtons keeps the inflated text color for any button
   * without one.
   */
  public HashMap<ThirdButton, Integer> textColors = new HashMap<>();
  public HashMap<ThirdButton, Integer> backgroundResources = new HashMap<>();
  public HashMap<ThirdButton, Integer> dividerDeepColors = new HashMap<>();
  public HashMap<ThirdButton, Integer> dividerShallowColors = new HashMap<>();
  /**
   * Not filled here. When an entry exists, renderButtons applies it to the login_third_btn_icon_bg
   * view.
   */
  public HashMap<ThirdButton, Integer> iconBackgroundResources = new HashMap<>();
  Activity activity;
  FrameLayout container;
  LoginManager listener;
  /**
   * Buttons in the order they were added. renderButtons inflates one view per entry in this order.
   */
  ArrayList<ThirdButton> buttons;

  public ThirdButtonPanel(Activity activity, LoginManager listener) {
    iconResources.put(ThirdButton.QQ, R.drawable.home_roaming_login_qq);
    iconResources.put(ThirdButton.WEIXIN, R.drawable.home_roaming_login_wechat);
    iconResources.put(ThirdButton.XIAOMI, R.drawable.home_roaming_login_xiaomi);
    iconResources.put(ThirdButton.WEIBO, R.drawable.home_roaming_login_weibo);
    if (LoginManager.isSupported()) {
      iconResources.put(ThirdButton.EMAIL, R.drawable.home_roaming_login_phone);
    }

    platformNames.put(ThirdButton.QQ, "qq");
    platformNames.put(ThirdButton.WEIXIN, "wechat");
    platformNames.put(ThirdButton.XIAOMI, "xiaomi");
    platformNames.put(ThirdButton.WEIBO, "sina");
    platformNames.put(ThirdButton.GOOGLE, "google");
    platformNames.put(ThirdButton.FACEBOOK, "facebook");
    platformNames.put(ThirdButton.DROPBOX, "dropbox");
    platformNames.put(ThirdButton.TWITTER, "twitter");
    platformNames.put(ThirdButton.EMAIL, "wps");

    titleResources.put(ThirdButton.QQ, R.string.public_login_button_qq);
    titleResources.put(ThirdButton.WEIXIN, R.string.public_login_button_weixin);
    titleResources.put(ThirdButton.XIAOMI, R.string.public_login_button_xiaomi);
    titleResources.put(ThirdButton.WEIBO, R.string.public_login_button_weibo);

    backgroundResources
        .put(ThirdButton.QQ, R.drawable.home_login_round_ripple_third_button_qq);
    backgroundResources
        .put(ThirdButton.WEIXIN, R.drawable.home_login_round_ripple_third_button_weixin);
    backgroundResources
        .put(ThirdButton.XIAOMI, R.drawable.home_login_round_ripple_third_button_xiaomi);
    backgroundResources
        .put(ThirdButton.WEIBO, R.drawable.home_login_round_ripple_third_button_sina);
    backgroundResources.put(ThirdButton.EMAIL, R.drawable.home_login_native_button_bg);

    dividerDeepColors.put(ThirdButton.QQ, R.color.home_login_button_divider_qq);
    dividerDeepColors.put(ThirdButton.WEIXIN, R.color.home_login_button_divider_weixin);
    dividerDeepColors.put(ThirdButton.XIAOMI, R.color.home_login_button_divider_xiaomi);
    dividerDeepColors.put(ThirdButton.WEIBO, R.color.home_login_button_divider_weibo);

    dividerShallowColors.put(ThirdButton.QQ, R.color.home_login_button_divider_shallow_qq);
    dividerShallowColors
        .put(ThirdButton.WEIXIN, R.color.home_login_button_divider_shallow_weixin);
    dividerShallowColors
        .put(ThirdButton.XIAOMI, R.color.home_login_button_divider_shallow_xiaomi);
    dividerShallowColors.put(ThirdButton.WEIBO, R.color.home_login_button_divider_shallow_weibo);

    textColors.put(ThirdButton.EMAIL, R.color.home_roaming_login_button_text_color);
    buttons = new ArrayList<>();
    this.activity = activity;
    this.listener = listener;
  }

  /**
   * The background, icon, title and both divider tables are read with get() into setters that take
   * int, so every queued button needs an entry in each of them.
   */
  private void renderButtons() {
    // Clearing first makes a repeated attach replace the views instead of adding duplicates.
    container.removeAllViews();
    for (final ThirdButton button : buttons) {
      View itemView = activity.getLayoutInflater().inflate(R.layout.public_login_third_button,
          null);
      // Each item fills the width and is 44dp tall, converted to pixels for the activity's screen
      // density.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          ScreenUtil.dipToPx(activity, 44.0F));

      // FrameLayout stacks its children, so gravity decides where each item sits: QQ and GOOGLE at
      // the top, WEIXIN and FACEBOOK at the bottom, and any other button at the default top-start
      // position.
      if (button == ThirdButton.QQ || button == ThirdButton.GOOGLE) {
        params.gravity = Gravity.TOP;
      } else if (button == ThirdButton.WEIXIN || button == ThirdButton.FACEBOOK) {
        params.gravity = Gravity.BOTTOM;
      }

      itemView.setLayoutParams(params);

      itemView.setBackgroundResource(backgroundResources.get(button));

      ImageView iconView = (ImageView) itemView.findViewById(R.id.login_third_btn_icon);
      TextView nameView = (TextView) itemView.findViewById(R.id.login_third_btn_name);
      View dividerDeepView = itemView.findViewById(R.id.divider_deep);
      View dividerShallowView = itemView.findViewById(R.id.divider_shallow);

      iconView.setImageResource(iconResources.get(button));
      nameView.setText(titleResources.get(button));
      // The divider tables hold color resource ids, which are resolved through the activity's
      // resources before use.
      dividerDeepView
          .setBackgroundColor(activity.getResources().getColor(dividerDeepColors.get(button)));
      dividerShallowView
          .setBackgroundColor(activity.getResources().getColor(dividerShallowColors.get(button)));

      // The text color is overridden only when textColors has an entry for the button.
      if (textColors.get(button) != null) {
        nameView.setTextColor(activity.getResources().getColor(textColors.get(button)));
      }

      if (iconBackgroundResources.get(button) != null) {
        itemView.findViewById(R.id.login_third_btn_icon_bg)
            .setBackgroundResource(iconBackgroundResources.get(button));
      }

      itemView.setOnClickListener(new ThirdButtonClickListener(this, button));
      container.addView(itemView);
    }

  }

  /**
   * Must run after all addButton calls for those buttons to appear.
   */
  public void attach(FrameLayout container) {
    this.container = container;
    renderButtons();
  }

  public void addButton(ThirdButton button) {
    buttons.add(button);
  }
}
