/*
 * Turns a tap on a rendered button into LoginManager.loginWithType, using the platform name string
 * the panel maps that button to.
 */
package cn.norvavio.note.login.web;

import android.view.View;

class ThirdButtonClickListener implements View.OnClickListener {
  final ThirdButtonPanel panel;
  final ThirdButton button;

  ThirdButtonClickListener(ThirdButtonPanel panel, ThirdButton button) {
    this.panel = panel;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    panel.listener.loginWithType(panel.platformNames.get(button), false);
  }
}
