/*
 * Base for vertical lists. Every constructor runs setupRecyclerView right after the superclass
 * constructor, so each instance starts with fixed size, a vertical LinearLayoutManager and a
 * DefaultItemAnimator, and subclass constructors can rely on that layout manager.
 */
package cn.norvavio.note.base.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 所有列表RecyclerView的父类
 *
 * 
 */
public class BaseListRecyclerView extends RecyclerView {
	
	public BaseListRecyclerView(Context context) {
		super(context);
		setupRecyclerView();
	}

    public BaseListRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupRecyclerView();
	}

    public BaseListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupRecyclerView();

	}

    private void setupRecyclerView(){
		// Fixed size lets RecyclerView skip re-measuring itself when adapter contents change, so
		// the list's own size must not depend on its items.
		setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
		setLayoutManager(llm);
		setItemAnimator(new DefaultItemAnimator());
	}

}
