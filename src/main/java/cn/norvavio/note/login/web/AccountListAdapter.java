/*
 * Adapter that shows one row per authorised user with nickname, account and a round-cornered
 * avatar. Rows are recycled through an AccountViewHolder kept in the view tag. Each bind starts a
 * Glide bitmap load into an AvatarTarget. The list is kept by reference, so it must not be null.
 */
package cn.norvavio.note.login.web;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.yunkit.model.account.AuthedUsers;

import com.bumptech.glide.Glide;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AuthedUsers.AuthedUser> users;

    public AccountListAdapter(Context context, List<AuthedUsers.AuthedUser> users) {
        this.context = context;
        this.users = users;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change whenever rows are inserted or removed
        // before them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder viewHolder;
        // Only a new row is inflated and has its three views looked up; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            viewHolder = new AccountViewHolder(this);
            convertView = inflater.inflate(R.layout.home_roaming_choose_account_item, null);

            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.home_roaming_choose_account_avatar);
            viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.home_roaming_choose_nickname);
            viewHolder.accountView = (TextView) convertView.findViewById(R.id.home_roaming_choose_account);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AccountViewHolder) convertView.getTag();
        }
        AuthedUsers.AuthedUser user = users.get(position);
        viewHolder.nicknameView.setText(user.nickname);
        viewHolder.accountView.setText(user.account);
        // Each bind starts a new load into a new target for this row's avatar view.
        Glide.with(context)
                .load(user.avatar_url)
                .asBitmap()
                .into(new AvatarTarget(this, viewHolder.avatarView));
        return convertView;
    }
}
