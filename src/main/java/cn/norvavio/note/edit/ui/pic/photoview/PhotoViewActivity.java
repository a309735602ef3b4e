/*
 * Builds the picture pager from intent extras and relays user actions to PageListener objects.
 * onCreate must run initListeners and readArguments before initViews, because the adapter is built
 * from the paths, index and margins read there. Selecting a page updates the counter and
 * currentIndex. Save, the storage-permission result and back each go to every registered listener
 * together with that index. Back finishes the activity only when the listener list is null;
 * otherwise it just notifies.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.util.permission.PermissionUtils;
import cn.norvavio.note.res.LayoutRes;
import cn.norvavio.note.res.ResourceIds;
import cn.norvavio.note.res.ViewIds;

/**
 * Full-screen pager over a note's pictures. Save, back and page changes go to the registered
 * PageListener listeners, which decide the outcome.
 */
public class PhotoViewActivity extends BaseActivity implements View.OnClickListener, PhotoPageListener {
    private PhotoPagerAdapter adapter;
    /**
     * Starts from the CURRENT_INDEX extra, follows onPageSelected, and is the index passed to
     * listeners on save and back.
     */
    private int currentIndex;
    private String foldPath;
    private FrameLayout saveButton;
    /**
     * Created in onCreate, so an addListener call before then finds a null list and the listener
     * is dropped.
     */
    private List<PageListener> listeners;
    private int marginLeft;
    private int marginTop;
    private FrameLayout numLayout;
    private TextView numText;
    private List<String> picPaths;
    private CustViewPager viewPager;

    private void initListeners() {
        this.listeners = new ArrayList<>();
    }

    private void initViews() {
        this.viewPager = (CustViewPager) findViewById(ViewIds.edit_note_edit_photo_view_pager);
        this.numText = (TextView) findViewById(ViewIds.note_edit_photo_view_num);
        this.saveButton = (FrameLayout) findViewById(ViewIds.note_edit_photo_view_save);
        this.numLayout = (FrameLayout) findViewById(ViewIds.note_edit_photo_view_num_layout);
        this.saveButton.setOnClickListener(this);
        // The adapter's top offset adds the title bar height. For example, a 48 px bar and a
        // marginTop of 100 give 148.
        int topOffset = getResources().getDimensionPixelSize(ResourceIds.note_edit_title_bar_height) + this.marginTop;
        this.adapter = new PhotoPagerAdapter(this, this.foldPath, this.picPaths, this.marginLeft, topOffset, this.currentIndex);
        // A 20 dp gap between pages. At density 3.0 this is 60 px.
        this.viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 20.0f));
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setCurrentItem(this.currentIndex);
        this.adapter.setPageListener(this);
        this.viewPager.setOnPageChangeListener(new PageChangeAdapter(Objects.requireNonNull(this.adapter)));
    }

    private void readArguments(Bundle extras) {
        this.picPaths = new ArrayList<>();
        // The extras list is copied into a new ArrayList. A missing ALL_PIC extra makes addAll
        // throw.
        this.picPaths.addAll(extras.getStringArrayList("ALL_PIC"));
        // Bundle.getInt returns 0 when the key is missing, so the pager would open on the first
        // picture.
        this.currentIndex = extras.getInt("CURRENT_INDEX");
        this.foldPath = extras.getString("FOLD_FILE_PATH");
        this.marginLeft = extras.getInt("MARGIN_LEFT");
        this.marginTop = extras.getInt("MARGIN_TOP");
    }

    public void showBlackBackground() {
        // -16777216 is 0xFF000000, opaque black.
        findViewById(ViewIds.root).setBackgroundColor(-16777216);
    }

    public void hideSaveButton() {
        // 8 is View.GONE, so the button also gives up its layout space.
        this.saveButton.setVisibility(8);
    }

    public void hideNumLayout() {
        this.numLayout.setVisibility(8);
    }

    public void showSaveButton() {
        this.saveButton.setVisibility(0);
    }

    public void showNumLayout() {
        this.numLayout.setVisibility(0);
    }

    @Override
    public void onPageSelected(int currentIndex2, int totalCount) {
        this.currentIndex = currentIndex2;
        // The counter is 1-based. For example, index 2 of 5 shows "3/5".
        this.numText.setText((currentIndex2 + 1) + "/" + totalCount);
        if (this.listeners != null) {
            for (PageListener listener : this.listeners) {
                listener.onPageSelected(currentIndex2);
            }
        }
    }

    public void addListener(PageListener listener) {
        if (this.listeners != null) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(PageListener listener) {
        // addListener allows duplicates, and each remove takes out only one occurrence.
        if (this.listeners != null && this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after finish, this disables the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PermissionUtils.isPermissionConfirmRequest(data)) {
            String permission = data.getStringExtra("KEY_PERMISSION");
            // Listeners save only when the grant status is 0, meaning granted, for write storage.
            // The default of −1 treats a missing status as not granted.
            if (data.getIntExtra("KEY_PERMISSION_GRANT_STATUS", -1) == 0 && "android.permission.WRITE_EXTERNAL_STORAGE".equals(permission) && this.listeners != null) {
                for (PageListener listener : this.listeners) {
                    listener.savePicture(this.currentIndex);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (this.listeners == null) {
            finish();
            return;
        }
        // Every listener receives the current index. The activity itself does not finish on this
        // path.
        for (PageListener listener : this.listeners) {
            listener.onPageChanged(this.currentIndex);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.note_edit_photo_view_save && this.listeners != null) {
            for (PageListener listener : this.listeners) {
                listener.savePicture(this.currentIndex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.note_edit_photo_view);
        AppContext.getInstance().attachView(findViewById(ViewIds.container));
        initListeners();
        readArguments(getIntent().getExtras());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity as the adapter's page listener.
        this.adapter.setPageListener((PhotoPageListener) null);
    }

    public void showTransparentBackground() {
        // 0 is fully transparent.
        findViewById(ViewIds.root).setBackgroundColor(0);
    }
}
