/*
 * Runs the note search screen. Each edit of the input box goes through SearchTextWatcher to the
 * NoteSearcher, and its SearchNotifyListener callbacks fill SearchResultAdapter and show or hide a
 * delayed footer row. The activity owns the state that the helper classes read through package
 * fields: the adapter, the empty view, the clear button, the note service and the search
 * controller. A tapped result is requested from the note service and opened in the editor. When
 * the editor returns RESULT_OK, the search is reset and run again, and RESULT_OK is passed on to
 * this screen's caller.
 */
package cn.norvavio.note.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.recyclerview.OnItemClickListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.search.engine.NoteSearcher;
import cn.norvavio.note.search.engine.SearchController;
import cn.norvavio.note.search.engine.SearchListener;
import cn.norvavio.note.R;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    static final String LOG_TAG = SearchActivity.class.getSimpleName();
    private OnItemClickListener itemClickListener = new SearchItemClickListener(this);

    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    private TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * Kept in a field so onDestroy can remove the same instance from the search controller.
     */
    private SearchListener searchListener = new SearchNotifyListener(this);

    private EditText editText;
    private RecyclerView recyclerView;
    SearchResultAdapter adapter;

    View emptyView;
    ImageView clearButton;

    NoteServiceManager noteService;
    SearchController searchManager;

    /**
     * One shared instance, so the delayed post from onSearchStart can be cancelled with
     * removeCallbacks in onSearchEnd and in onDestroy.
     */
    Runnable showFooterRunnable = new ShowFooterRunnable(this);

    /**
     * Started for a result, so the fragment receives the RESULT_OK that onActivityResult sets
     * after the editor returns OK.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SearchActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            // Resets the search engine; if the reset succeeds, SearchResultCallback clears the
            // list and searches the current keyword again.
            searchManager.reset(new SearchResultCallback(this));
        }
    }

    /**
     * 返回：收起输入法并关闭界面
     *
     */
    @Override
    public void onBackPressed() {
        hideSoftInput();
        finish();
    }

    /**
     * 获取输入框中的搜索关键词
     *
     * @return 搜索关键词
     */
    final String getKeyword() {
        // The text is trimmed, so a keyword of only spaces counts as empty wherever callers test
        // it with TextUtils.isEmpty.
        return editText.getText().toString().trim();
    }

    /**
     * 收起输入法
     *
     */
    final void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input box's window token, so it needs editText, which onCreate sets.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.edit_clear:
                // Clearing the text triggers SearchTextWatcher, which empties the adapter and
                // makes the clear button invisible.
                editText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        noteService = NoteServiceManager.getInstance();

        searchManager = new NoteSearcher();
        // The listener is registered before the text watcher can set any keyword, so the first
        // search's callbacks already reach this screen.
        searchManager.addListener(searchListener);
        ITheme.applyTheme(findViewById(R.id.root));
        // 标题栏阴影
        findViewById(R.id.search_title_bar_shadow).setVisibility(ITheme.hasShadow() ? View.VISIBLE : View.GONE);
        emptyView = findViewById(R.id.empty_view);
        emptyView.findViewById(R.id.empty_image).setVisibility(View.GONE);
        TextView emptyTextView = (TextView)emptyView.findViewById(R.id.empty_text);
        emptyTextView.setText(R.string.search_empty_text);
        emptyTextView.setTextColor(ITheme.getColor(R.color.public_empty_text_color,
                ITheme.FillingColor.ten));
        ImageView back = (ImageView)findViewById(R.id.back);
        back.setImageDrawable(ITheme.getDrawable(R.drawable.public_back, ITheme.FillingColor.seven));
        back.setOnClickListener(this);
        editText = (EditText)findViewById(R.id.edit_text);
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(editorActionListener);
        editText.setHintTextColor(ITheme.getColor(R.color.search_edit_hint_color, ITheme.TxtColor.four));
        editText.setTextColor(ITheme.getColor(R.color.public_title_color, ITheme.TxtColor.one));
        clearButton = (ImageView)findViewById(R.id.edit_clear);
        clearButton.setOnClickListener(this);
        clearButton.setImageDrawable(ITheme.getDrawable(R.drawable.search_clear_icon, ITheme.FillingColor.seven));
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        recyclerView.setItemAnimator(null);
        recyclerView.setOnTouchListener(new HideKeyboardOnTouchListener(this));
        adapter = new SearchResultAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        // The item count listener shows or hides the empty view whenever the adapter's count
        // changes.
        adapter.setItemCountListener(new SearchEmptyStateListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending footer post so it can't reach the adapter after destruction, then
        // detaches and destroys the search controller.
        EventCenter.getInstance().removeCallbacks(showFooterRunnable);
        searchManager.removeListener(searchListener);
        searchManager.destroy();
    }
}
