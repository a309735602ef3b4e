package cn.norvavio.note.base.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder that ignores further clicks until the posted reset has run.
 */
public class DebouncedClickHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener, View.OnLongClickListener {
	/**
	 * Shared by all holders, so one click blocks clicks on every item until the reset runs.
	 */
	static boolean debounceEnabled = true;

	public DebouncedClickHolder(View itemView) {
		super(itemView);
	}

	private static final Runnable resetDebounce = new DebounceResetRunnable();
	
	@Override
	public final void onClick(View v) {

		int adapterPosition = getAdapterPosition();
		// -1 marks a holder without a current adapter position, such as one being removed.
		if (adapterPosition != -1 && debounceEnabled) {
			debounceEnabled = false;
			// Re-enabled on the next main-thread message, which drops repeated taps delivered in
			// the same burst.
			v.post(resetDebounce);
			onItemClick(v, adapterPosition);
		}
	}
	


	/**
	 * @param v view是点击的那个
	 * @param adapterPosition item position.
	 */
	protected void onItemClick(View v, int adapterPosition) {
	}

	@Override
	public boolean onLongClick(View v) {
		int adapterPosition = getAdapterPosition();
		if (adapterPosition != -1) {
			onItemLongClick(v, adapterPosition);
			// Returning true consumes the long press so no click follows it.
			return true;
		}
		return false;
	}


	/**
	 * Long click corresponding to {@link #onItemClick(View, int)}.
	 *
     * @param v view是点击的那个
	 * @param adapterPosition item position.
	 */
	protected void onItemLongClick(View v, int adapterPosition) {
	}

}
