/*
 * Binds one search hit to the home_list_item layout. It looks up the title, the thumbnail, the
 * four date digit images and the lines once, and turns a row tap into a content index for the
 * adapter's click listener.
 */
package cn.norvavio.note.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.recyclerview.DebouncedClickHolder;
import cn.norvavio.note.R;

class ResultViewHolder extends DebouncedClickHolder {
    final SearchResultAdapter adapter;
    TextView titleView;
    ImageView thumbnailView;
    // 日期数字图片，一共是4个
    ImageView dayTensView;
    ImageView dayOnesView;
    ImageView monthTensView;
    ImageView monthOnesView;
    View dateGroup;
    ImageView dateLine;
    // 分割线
    View dividingLine;

    public ResultViewHolder(SearchResultAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView)itemView.findViewById(R.id.title);
        // 标题可以占两行
        titleView.setSingleLine(false);
        titleView.setMaxLines(2);
        // No ellipsis is drawn, because SearchResultAdapter already cuts the text to the two lines
        // around the match.
        titleView.setEllipsize(null);
        // Search hits don't use the summary view of the shared list layout.
        itemView.findViewById(R.id.summary).setVisibility(View.GONE);
        thumbnailView = (ImageView)itemView.findViewById(R.id.thumbnail);
        dayTensView = (ImageView)itemView.findViewById(R.id.day_number_2);
        dayOnesView = (ImageView)itemView.findViewById(R.id.day_number_1);
        monthTensView = (ImageView)itemView.findViewById(R.id.month_number_2);
        monthOnesView = (ImageView)itemView.findViewById(R.id.month_number_1);
        dateGroup = itemView.findViewById(R.id.note_list_date_group);
        dateLine = (ImageView) itemView.findViewById(R.id.note_list_date_line);
        dividingLine = itemView.findViewById(R.id.list_item_dividing_line);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onItemClick(View view, int position) {
        if (adapter.itemClickListener != null) {
            // Subtracting the header count turns an adapter position into an index over the
            // content items, which SearchItemClickListener passes to getItem.
            adapter.itemClickListener.onItemClick(view, position - adapter.getHeaderCount());
        }
    }
}
