/*
 * Builds the About screen. It applies theme colors to the root and to the title, rights, app-name
 * and version texts, shows the title shadow only when the theme asks for it, and sets a fixed
 * version string. The back arrow is tinted and gets a FinishClickListener. The privacy text gets
 * an AboutPrivacyClickListener, and logo taps go to a VersionClickListener together with the
 * version view.
 */
package cn.norvavio.note.me;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.R;

/**
 * clickCount starts at 0; VersionClickListener counts the logo taps in it.
 */
public class AboutActivity extends BaseActivity {
    int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        ITheme.applyTheme(this.findViewById(R.id.root));
        AppContext.getInstance().setupContainer(this.findViewById(R.id.container));
        ((TextView) this.findViewById(R.id.title_text)).setTextColor(ITheme.getTextColor(R.color.public_title_color, ITheme.TxtColor.one));
        ((TextView) this.findViewById(R.id.reserved)).setTextColor(ITheme.getTextColor(R.color.about_rights_color, ITheme.TxtColor.two));
        ((TextView) this.findViewById(R.id.copyright)).setTextColor(ITheme.getTextColor(R.color.about_rights_color, ITheme.TxtColor.two));

        // 0 and 8 are View.VISIBLE and View.GONE, so a shadow the theme turns off takes no space
        // instead of leaving a blank gap.
        this.findViewById(R.id.title_shadow).setVisibility(ITheme.isShadowVisible() ? 0 : 8);

        ((TextView) this.findViewById(R.id.wps_note_text)).setTextColor(ITheme.getTextColor(R.color.about_app_version_color, ITheme.TxtColor.one));
        TextView appVersionView = (TextView) this.findViewById(R.id.public_about_appversion);
        // The version text uses the second text-color level, while the app name above it uses the
        // first.
        appVersionView.setTextColor(
                ITheme.getTextColor(R.color.about_app_version_color,
                        ITheme.TxtColor.two
                )
        );
        appVersionView.setText("1.8.3");

        ImageView backView = (ImageView) this.findViewById(R.id.back);
        backView.setImageDrawable(ITheme.getTintedDrawable(R.drawable.public_back,
                ITheme.FillingColor.seven)
        );
        backView.setOnClickListener(new FinishClickListener(this));
        TextView privacyText = (TextView) this.findViewById(R.id.privacy_policy);
        privacyText.setOnClickListener(new AboutPrivacyClickListener(this));
        // The privacy link is colored with a theme filling color rather than a text color.
        privacyText.setTextColor(ITheme.getFillingColor(R.color.about_privacy_policy_color,
                ITheme.FillingColor.nine)
        );
        this.findViewById(R.id.wps_logo).setOnClickListener(new VersionClickListener(this, appVersionView));
    }
}
