/*
 * Holds the footer row that SearchResultAdapter inflates from search_list_footer, and keeps a
 * reference to that adapter.
 */
package cn.norvavio.note.search;

import android.view.View;

import cn.norvavio.note.base.recyclerview.DebouncedClickHolder;

class FooterViewHolder extends DebouncedClickHolder {

    final SearchResultAdapter adapter;

    public FooterViewHolder(SearchResultAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
