/*
 * Shows the privacy policy text with a themed title and back icon, and a switch bound to the
 * ALLOW_STATISTICS preference in PersistentsMgr. onCreate sets the switch from the stored value
 * before it attaches StatisticsSwitchListener, so only the user's own toggles reach that listener.
 */
package cn.norvavio.note.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;

/**
 * The privacy policy text with the switch that allows or stops usage statistics
 * (ALLOW_STATISTICS, the value Statistics reads).
 */
public class PrivacyPolicyActivity extends BaseActivity {

    /**
     * Builds a plain explicit intent with no extras; the screen needs no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);
        ITheme.applyTheme(findViewById(R.id.root));
        ((TextView) findViewById(R.id.title_text)).setTextColor(ITheme.getTextColor(R.color.public_title_color, ITheme.TxtColor.one));
        ImageView backView = (ImageView) findViewById(R.id.back);
        backView.setImageDrawable(ITheme.getTintedDrawable(R.drawable.public_back, ITheme.FillingColor.seven));
        // Back goes through its own listener class rather than an onClick on this activity.
        backView.setOnClickListener(new PrivacyPolicyBackListener(this));
        CompoundButton statisticsSwitch = (CompoundButton) findViewById(R.id.privacy_statistics_switch);
        // Shows the stored choice first, so setting it does not write it again.
        statisticsSwitch.setChecked(PersistentsMgr.getInstance().getBoolean(PersistentPublicKeys.ALLOW_STATISTICS, false));
        statisticsSwitch.setOnCheckedChangeListener(new StatisticsSwitchListener(this));
    }
}
