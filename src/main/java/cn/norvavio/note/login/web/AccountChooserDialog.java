/*
 * Full-screen dialog that lists authorised users so one can be picked. setAuthedUsers must be
 * called before showing it, since that call stores the users and builds the view. Tapping a row
 * passes the user's id to the listener set by setListener, and the back view dismisses the dialog.
 * When the window regains focus while the user is logged in, the owning activity is finished.
 */
package cn.norvavio.note.login.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.norvavio.note.R;
import cn.norvavio.yunkit.model.account.AuthedUsers;

import java.util.List;

public class AccountChooserDialog extends Dialog {
    AuthedUsers authedUsers;
    AccountSelectListener listener;
    private View contentView;
    private View progressBar;
    private ListView listView;
    private AccountListAdapter adapter;
    /**
     * The same list the adapter displays, which AccountItemClickListener reads by row position.
     */
    List<AuthedUsers.AuthedUser> users;
    Activity activity;

    public AccountChooserDialog(Activity context) {
        super(context, R.style.Dialog_Fullscreen_StatusBar_push_animations);
        this.activity = context;
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.home_roaming_choose_account_page, null);

        listView = (ListView) contentView.findViewById(R.id.home_roaming_choose_account_listview);
        progressBar = contentView.findViewById(R.id.home_roaming_login_progressBar);

        users = authedUsers.login_users;
        adapter = new AccountListAdapter(context, users);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AccountItemClickListener(this));

        contentView.findViewById(R.id.back)
                .setOnClickListener(new DismissClickListener(this));

        setContentView(contentView);
    }

    public void setProgressVisibility(int visibility) {
        // progressBar stays null until setAuthedUsers builds the view, so calls made before that
        // do nothing.
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    public void setListener(AccountSelectListener listener) {
        this.listener = listener;
    }

    public void setAuthedUsers(AuthedUsers authedUsers) {
        this.authedUsers = authedUsers;
        initView(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManager.setSecure(getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && YunLoginManager.getInstance().isLoggedIn()) {
            //登录成功
            activity.finish();
        }
    }
}
