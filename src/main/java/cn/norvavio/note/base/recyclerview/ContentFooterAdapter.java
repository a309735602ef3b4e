package cn.norvavio.note.base.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter that supports an arbitrary number of headers, content items, and footers.
 */
abstract class ContentFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View types are encoded as offsets: headers 0..999, footers 1000..1999, content 2000..2999.
     */
    protected static final int VIEW_TYPE_HEADER_BOUNDARY = 1000;
    protected static final int VIEW_TYPE_FOOTER_BOUNDARY = 2000;
    protected static final int MAX_VIEW_TYPE_BOUNDARY = 3000;

    /**
     * Each section may use only raw types 0..999, so the offsets never overlap.
     */
    private static int checkViewType(int viewType) {
        if (viewType < 0 || viewType >= VIEW_TYPE_HEADER_BOUNDARY) {
            throw new IllegalStateException("viewType must be between 0 and " + VIEW_TYPE_HEADER_BOUNDARY);
        }
        return viewType;
    }

    /**
     * Returns the total number of items including all headers and footers.
     */
    @Override
    public final int getItemCount() {
        // The adapter's total item count: headers, then content, then footers.
        return getHeaderCount() + getContentCount() + getFooterCount();
    }

    /**
     * Subclasses must override this method to return the number of header
     * items.
     */
    protected abstract int getHeaderCount();

    /**
     * Subclasses must override this method to return the number of body
     * items.
     */
    protected abstract int getContentCount();

    /**
     * Subclasses must override this method to return the number of footer
     * items.
     */
    protected abstract int getFooterCount();

    /**
     * Subclasses should override this method if they want to provide custom view types for
     * their header items. View type values of VIEW_TYPE_HEADER_BOUNDARY or higher are not allowed.
     */
    protected int getHeaderViewType(int testPos) {
        return 0;
    }

    /**
     * Subclasses should override this method if they want to provide custom view types for
     * their body items. View type values of VIEW_TYPE_HEADER_BOUNDARY or higher are not allowed.
     */
    protected int getContentViewType(int testPos) {
        return 0;
    }

    /**
     * Subclasses should override this method if they want to provide custom view types for
     * their footer items. View type values of VIEW_TYPE_HEADER_BOUNDARY or higher are not allowed.
     */
    protected int getFooterViewType(int testPos) {
        return 0;
    }

    /**
     * Returns the view type of the item at <code>testPos</code>.
     * Header types map to [0, 1000), footer types to [1000, 2000) and content types to [2000, 3000).
     *
     * @param testPos position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>testPos</code>.
     */
    @Override
    public final int getItemViewType(int testPos) {
        // Empty sections are skipped, so any position after headers and content falls to the
        // footers.
        if (getHeaderCount() > 0 && testPos < getHeaderCount()) {
            return checkViewType(getHeaderViewType(testPos)) + 0;
        } else if (getContentCount() > 0 && testPos - getHeaderCount() < getContentCount()) {
            // The content type gets the 2000 offset, despite the constant's name.
            return checkViewType(getContentViewType(testPos - getHeaderCount())) + VIEW_TYPE_FOOTER_BOUNDARY;
        } else {
            // The footer type gets the 1000 offset, despite the constant's name.
            return checkViewType(getFooterViewType(testPos - getHeaderCount() - getContentCount())) + VIEW_TYPE_HEADER_BOUNDARY;
        }
    }



    /**
     * Subclasses must override this method to create ViewHolder objects for each of the
     * possible view types returned by getHeaderViewType().
     */
    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * Subclasses must override this method to create ViewHolder objects for each of the
     * possible view types returned by getContentViewType().
     */
    protected abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    /**
     * Subclasses must override this method to create ViewHolder objects for each of the
     * possible view types returned by getFooterViewType().
     */
    protected abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType);

    /**
     * Dispatches view holder creation to the header, footer or content factory.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Reverses the offsets added when the view type was computed, so the factories receive the
        // raw 0..999 type.
        if (viewType >= 0 && viewType < VIEW_TYPE_HEADER_BOUNDARY) {
            holder = createHeaderViewHolder(parent, viewType - 0);
        } else if (viewType >= VIEW_TYPE_HEADER_BOUNDARY && viewType < VIEW_TYPE_FOOTER_BOUNDARY) {
            holder = createFooterViewHolder(parent, viewType - VIEW_TYPE_HEADER_BOUNDARY);
        } else {
            // Anything outside 0..2999 is not a type this adapter produced.
            if (viewType < VIEW_TYPE_FOOTER_BOUNDARY || viewType >= MAX_VIEW_TYPE_BOUNDARY) {
                throw new IllegalStateException();
            }
            holder = createContentViewHolder(parent, viewType - VIEW_TYPE_FOOTER_BOUNDARY);
        }
        return holder;
    }

    /**
     * Subclasses must override this to bind data to their header views. The positions
     * supplied are relative to the range of header view positions; i.e. the first header view is
     * position 0 regardless of its overall position in the RecyclerView.
     *
     * @param holder   the view holder for the header view
     * @param position the position of this header view relative to all other header views.
     */
    protected abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Subclasses must override this to bind data to their content view. The positions
     * supplied are relative to the range of content items; i.e. the first item is position 0
     * regardless of its overall position in the RecyclerView.
     *
     * @param holder   the view holder for this content position
     * @param position the position of this content item, relative to the range of content items.
     */
    protected abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Subclasses must override this to bind data to their footer view. The positions
     * supplied are relative to the range of footer items; i.e. the first footer is position 0
     * regardless of its overall position in the RecyclerView.
     *
     * @param holder   the view holder for this footer position
     * @param position the position of this footer item, relative to the range of footer items.
     */
    protected abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Binds the item at {@code position} by dispatching to the header, content or footer
     * binding method with a position relative to that section.
     *
     * @param holder   the view holder for this position
     * @param position the position of this item in the RecyclerView, relative to the range
     *                 of all headers, content, and footer items.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same section order and relative positions as the view type computation.
        if (getHeaderCount() > 0 && position < getHeaderCount()) {
            onBindHeaderViewHolder(holder, position);
        } else if (getContentCount() > 0 && position - getHeaderCount() < getContentCount()) {
            onBindContentViewHolder(holder, position - getHeaderCount());
        } else {
            onBindFooterViewHolder(holder, position - getHeaderCount() - getContentCount());
        }
    }

    /**
     * This method tells the adapter that the item at {@code position} in the content will be
     * re-rendered.
     */
    public final void notifyContentChanged(final int position) {
        // Positions are relative to content and translated by the header count before notifying.
        if (position < 0 || position >= getContentCount()) {
            throw new IndexOutOfBoundsException("The given position " + position
                    + " is not within the position bounds for content items [0 - "
                    + (getContentCount() - 1) + "].");
        }

        notifyItemChanged(getHeaderCount() + position);
    }

    /**
     * This method tells the adapter that a new item has been inserted to the content at
     * {@code position}.
     *
     * @param position the new content item's position, relative to the range of items in the
     *                 content and not including the header or footer items.
     */
    public final void notifyContentInserted(final int position) {
        int headerCount = getHeaderCount();
        int contentCount = getContentCount();
        // Checked against the size after the insert, so the item must already be in the data.
        if (position < 0 || position >= contentCount) {
            throw new IndexOutOfBoundsException("The given position " + position
                    + " is not within the position bounds for content items [0 - " + (--contentCount) + "].");
        }

        notifyItemInserted(headerCount + position);
    }

    /**
     * This method tells the adapter that the item at {@code position} in the content has been
     * removed from the content.
     *
     * @param position the content item's position, relative to the range of items in the
     *                 content and not including the header or footer items.
     */
    public final void notifyContentRemoved(int position) {
        // Must be called before the item leaves the data, since the check uses the current size.
        if (position < 0 || position >= getContentCount()) {
            throw new IndexOutOfBoundsException("The given position " + position
                    + " is not within the position bounds for content items [0 - "
                    + (getContentCount() - 1) + "].");
        }

        notifyItemRemoved(getHeaderCount() + position);
    }

    /**
     * This method tells the adapter that a content item has moved.
     *
     * @param fromPosition the content item's old position, relative to the range of items in the
     *                     content and not including the header or footer items.
     * @param toPosition   the content item's new position, relative to the range of items in the
     *                     content and not including the header or footer items.
     */
    public final void moveContent(int fromPosition, int toPosition) {
        // Both positions must lie within the current content size.
        if (fromPosition < 0 || toPosition < 0
                || fromPosition >= getContentCount() || toPosition >= getContentCount()) {
            throw new IndexOutOfBoundsException("The given fromPosition " + fromPosition
                    + " or toPosition " + toPosition + " is not within the position bounds for"
                    + " content items [0 - " + (getContentCount() - 1) + "].");
        }

        notifyItemMoved(getHeaderCount() + fromPosition, getHeaderCount() + toPosition);
    }

    /**
     * This method notifies {@code itemCount} items starting from position
     * {@code positionStart} in the content of the adapter.
     *
     * @param positionStart the first item's position, relative to the range of items in the
     *                      content and not including the header or footer items.
     * @param itemCount     the number of items
     */
    public final void removeContentRange(int positionStart, int itemCount) {
        // An empty range is allowed when positionStart does not exceed the content size.
        if (positionStart < 0 || itemCount < 0 || positionStart + itemCount > getContentCount()) {
            throw new IndexOutOfBoundsException("The given range ["
                    + positionStart + " - " + (positionStart + itemCount - 1)
                    + "] is not within the position bounds for content items [0 - "
                    + (getContentCount() - 1) + "].");
        }

        notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
    }

    /**
     * This method tells the adapter that the footer at {@code position} will be re-rendered.
     *
     * @param position the footer item's position, relative to the range of footer items.
     */
    public final void notifyFooterChanged(int position) {
        // Footers follow headers and content in adapter positions.
        if (position < 0 || position >= getFooterCount()) {
            throw new IndexOutOfBoundsException("The given position " + position
                    + " is not within the position bounds for footer items [0 - "
                    + (getFooterCount() - 1) + "].");
        }

        // Translates the footer-relative position to the adapter position after headers and
        // content.
        notifyItemChanged(getHeaderCount() + position + getContentCount());
    }


}
