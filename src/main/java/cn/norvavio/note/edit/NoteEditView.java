/*
 * Scrollable editing surface for a single note. openNote fills the page info, loads or creates a
 * NoteCore from the note directory, and then attachNote builds the touch, gesture, layout and
 * command helpers around it and registers the note's callbacks. openNote must run before layout or
 * drawing, because onLayout and dispatchDraw use note and layouts without null checks. Drawing
 * culls line layouts against the clip, grows the render bounds to fit the content, and then draws
 * the remind block, handles and scroll bar on top. release unregisters the conflict receiver and
 * then calls finishEditing, after which touch events are refused.
 */
package cn.norvavio.note.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.audio.AudioDownloadTracker;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.core.PageInfo;
import cn.norvavio.note.core.TextPosition;
import cn.norvavio.note.res.ResourceIds;
import cn.norvavio.note.edit.action.EditActionHandler;
import cn.norvavio.note.edit.input.InputMethodHelper;
import cn.norvavio.note.edit.blocks.LayoutList;
import cn.norvavio.note.edit.blocks.LayoutMetrics;
import cn.norvavio.note.edit.blocks.LineLayout;
import cn.norvavio.note.edit.blocks.RemindLayout;
import cn.norvavio.note.edit.layout.PositionMapper;
import cn.norvavio.note.edit.conflict.ConflictNoteReceiver;
import cn.norvavio.note.edit.ui.ScrollableEditLayout;
import cn.norvavio.note.edit.ui.audio.AudioRecordController;
import cn.norvavio.note.edit.ui.gesture.CoordinateGestureListener;
import cn.norvavio.note.edit.ui.gesture.EditTouchController;
import cn.norvavio.note.edit.ui.gesture.GestureDispatcher;
import cn.norvavio.note.edit.ui.gesture.GestureRouter;
import cn.norvavio.note.edit.ui.gesture.KeyboardListener;
import cn.norvavio.note.edit.ui.menu.MenuManager;
import cn.norvavio.note.edit.ui.tool.TitleBarController;
import cn.norvavio.note.edit.util.CursorScroller;
import cn.norvavio.note.edit.util.InvalidatorHolder;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.edit.util.RectListenerHolder;

import java.io.File;
import java.util.ArrayList;

public class NoteEditView extends ScrollableEditLayout {
    /**
     * onLayout sets this to the bottom bar dimension while the keyboard shows and to 0 otherwise.
     */
    private int toolbarHeight;
    NoteCore note;
    LayoutList layouts;
    PanelController views;
    PositionMapper hitLocate;
    /**
     * PageInfo's slots hold this view's metadata: title is the note id, preview the folder path,
     * pageCount the star state, modified and order the remind time and type, path the group id and
     * tag the file name.
     */
    PageInfo info = new PageInfo();
    Rect visibleRect2 = new Rect();
    /**
     * Set by setStarState, setRemind and setGroupId when they are called with sync true, and never
     * cleared in this class.
     */
    boolean needsSave;
    /**
     * True from finishEditing until the next attachNote; while it is set, touch dispatch and
     * handling return false and interception returns true.
     */
    boolean closed = false;
    private EditTouchController uiController;
    private GestureDispatcher gestureController;
    private EditActionHandler commandCenter;
    private GestureRouter touchController;
    private BroadcastReceiver conflictReceiver;
    /**
     * Each listener is told about every scroll change; addInputListener skips duplicates.
     */
    private ArrayList<KeyboardListener> scrollListeners2 = new ArrayList<KeyboardListener>();
    private MenuManager menu;
    /**
     * Set when a new note is created, so the first real layout appends a paragraph through
     * applyPendingLayout.
     */
    private boolean pendingLayout;
    /**
     * Cleared on the first changed layout with a positive height, so the pending append and the
     * saved scroll offset are applied only once.
     */
    private boolean firstLayout = true;
    /**
     * One shared instance, so onLayout can cancel a pending reload before posting the next one.
     */
    private Runnable relayoutTask2 = new SafeReloadRunnable(this);

    public NoteEditView(Context context) {
        super(context);
    }

    public NoteEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers a receiver for the conflict-note broadcast, bound to this note and its id, and
     * release unregisters it; openNote calls it only for notes that already exist on disk.
     */
    private void scrollToCurrent() {
        conflictReceiver = new ConflictNoteReceiver(getNote(), info.getTitle());
        IntentFilter filter = new IntentFilter("cn.norvavio.note.noteservice.broadcast.CONFLICT_NOTE");
        getContext().registerReceiver(conflictReceiver, filter);
    }

    /**
     * Adds the caret drag radius to the given line bottom, plus the remind block height when there
     * is one, and takes at least the scroll offset plus the visible height; e.g. top 900, radius
     * 40, remind 120, offset 0 and visible 1600 give max(1600, 1060) = 1600.
     */
    private int computeContentBottom(int top) {
        int base = top + LayoutMetrics.getCaretDragRadius();
        int bottom = ((layouts != null ? 1 : 0) & (layouts.getRemindLayout() == null ? 0 : 1)) != 0
                ? layouts.getRemindLayout().getHeight() + base : base;
        return Math.max(layouts.getScrollOffset() + getVisibleRect().getHeight(), bottom);
    }

    /**
     * Content width is the screen width minus the side margin twice; e.g. a 1080 px screen with a
     * 48 px margin gives 984.
     */
    final void updateLayoutWidth() {
        int width = ScreenUtil.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(ResourceIds.note_edit_margin_leftright) * 2;
        LayoutMetrics.updateLayoutMetrics(new Rect(0, 0, width, ScreenUtil.getScreenHeight(getContext())), false);
        // Lines are laid out again from the content top with the new metrics before the redraw.
        layouts.relayout(LayoutMetrics.getContentTop());
        invalidate();
    }

    /**
     * Connects the view's helpers to the note core, so note must already be set; attachNote calls
     * this last.
     */
    private void registerNoteCallbacks() {
        note.setClipboard(new ClipboardAccess(this));
        note.setStorage(NoteFileUtil.tempDir);
        note.setPathResolver(new NotePathResolver(this));
        note.getRestoreManager().setUndoListener(new UndoContinuityListener(this));
        note.setChangeListener(new ConflictChecker(this));
        note.setNotifier(new SystemServiceProvider(this));
    }

    /**
     * Clearing the flag before appending makes a second call a no-op.
     */
    public void applyPendingLayout() {
        if (this.pendingLayout) {
            this.pendingLayout = false;
            this.uiController.appendParagraphIfAtEnd();
        }
    }

    /**
     * Stores the star state in the page count slot and notifies the panel controller; sync only
     * marks the note as needing a save.
     */
    public void setStarState(int starState, boolean sync) {
        info.setPageCount(starState);
        if (views != null) {
            views.onTitleClick();
        }
        if (sync) {
            needsSave = true;
        }
    }

    public void setRemind(long remindTime, int remindType, boolean sync, Runnable callback) {
        // When neither the time nor the type changed, nothing happens, so a repeated call does not
        // sync or redraw.
        if (info.getModified() != remindTime || info.getOrder() != remindType) {
            if (sync) {
                // The callback is used only here, so an unsynced call never runs it.
                NoteServiceFacade.fetchRange(info.getTitle(), remindTime, remindType, new BooleanRunnableCallback(this, callback));
                needsSave = true;
            }
            // On a first open, openNote calls this before attachNote, so layouts is still null and
            // attachNote copies these values in later.
            info.setModified(remindTime);
            info.setOrder(remindType);
            if (views != null) {
                views.pausePanel();
            }
            if (layouts != null) {
                layouts.setRemind(remindTime, remindType);
            }
            invalidate();
            requestLayout();
        }
    }

    /**
     * Rebuilds all helpers for the given note; openNote sets views and info before calling it.
     */
    protected void attachNote(NoteCore note) {
        closed = false;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Marking the input method hidden lets onLayout treat the next keyboard appearance as new
        // and scroll to the caret.
        InputMethodHelper.markHidden();
        LayoutMetrics.init(AppContext.get());
        // Same width calculation as updateLayoutWidth, but without a relayout, because layouts
        // does not exist yet.
        int width = ScreenUtil.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(ResourceIds.note_edit_margin_leftright) * 2;
        LayoutMetrics.updateLayoutMetrics(new Rect(0, 0, width, ScreenUtil.getScreenHeight(getContext())), false);
        this.note = note;
        this.note.setInfo(info);
        // Construction order matters: the gesture dispatcher wraps a listener around the touch
        // controller, the layout list takes its cursor callbacks, and the position mapper needs
        // the layout list.
        uiController = new EditTouchController(this);
        gestureController = new GestureDispatcher(this, new CoordinateGestureListener(this, uiController));
        touchController = new GestureRouter(this);
        uiController.registerHandlers(gestureController);
        setTextScrollBar(uiController.createSelectionView());
        layouts = new LayoutList(this.note, uiController.createCursorCallbacks());
        if (info != null) {
            layouts.setRemind(info.getModified(), info.getOrder());
        }
        hitLocate = new PositionMapper(this.note, layouts, AppContext.get());
        commandCenter = new EditActionHandler(this);
        menu = new MenuManager(this);
        // The touch controller listens for keyboard and scroll changes.
        addInputListener(uiController);
        addScrollListener(uiController);
        registerNoteCallbacks();
    }

    @Override
    public void addInputListener(KeyboardListener listener) {
        if (!this.scrollListeners2.contains(listener)) {
            this.scrollListeners2.add(listener);
        }
    }

    /**
     * Sets up the view for one note; the remind values are compared against the current info and
     * synced when syncState is true.
     */
    public void openNote(String folderPath, String title, int starState, long modified, int order, boolean syncState, String groupId, String fileName) {
        // The panel controller is created first, so the setRemind call below can notify it.
        views = new PanelController(this);
        info.setTitle(title);
        info.setPreview(folderPath);
        info.setPageCount(starState);
        info.setTag(fileName);
        setRemind(modified, order, syncState, null);
        RectListenerHolder.setView(this);
        InvalidatorHolder.setView(this);
        File file = new File(NoteFileUtil.getNoteDir(folderPath));
        if (file.exists()) {
            // open returns null when the file cannot be read; the editor then starts empty.
            NoteCore opened = NoteCore.open(file.getAbsolutePath());
            attachNote(opened != null ? opened : NoteCore.create(file.getAbsolutePath()));
            // For an existing note, the group id is stored locally only, without a sync.
            if (!TextUtils.isEmpty(groupId)) {
                setGroupId(groupId, false);
            }
            scrollToCurrent();
        } else {
            attachNote(NoteCore.create(file.getAbsolutePath()));
            // A new note syncs its group id and defers a paragraph append to the first layout; no
            // conflict receiver is registered for it.
            if (!TextUtils.isEmpty(groupId)) {
                setGroupId(groupId, true);
            }
            pendingLayout = true;
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an unchanged id, null included, does nothing.
     */
    public void setGroupId(String groupId, boolean sync) {
        if (!TextUtils.equals(groupId, info.getPath())) {
            if (sync) {
                NoteServiceFacade.putValue(info.getTitle(), groupId);
                needsSave = true;
            }
            info.setPath(groupId);
            if (views != null) {
                views.resumePanel();
            }
            requestLayout();
        }
    }

    public boolean validateAction(TextPosition position) {
        return CursorScroller.scrollToLocate(this, position);
    }

    /**
     * Clears the service cache for this note id only when its directory exists, then recomputes
     * the width and requests layout.
     */
    public void relayoutIfNeeded() {
        String noteDir = NoteFileUtil.getNoteDir(this.info.getPreview());
        if ((new File(noteDir)).exists()) {
            NoteServiceFacade.clearCache(info.getTitle());
        }

        // With the keyboard up on an editable note whose cursor is hidden, it first scrolls back
        // to the cursor.
        if (this.isKeyboardShowing() && this.uiController != null && this.note != null && !this.note.getCursor().isReadOnly() && !this.uiController.isCursorShowing()) {
            this.uiController.scrollToCursor();
        }

        this.updateLayoutWidth();
        this.requestLayout();
    }

    public void pauseUi() {
        if (this.uiController != null) {
            this.uiController.hideCursor();
        }
    }

    /**
     * The field is set to null after unregistering, so repeated calls unregister only once, and a
     * new note that never registered is skipped.
     */
    public void release() {
        if (this.conflictReceiver != null) {
            this.getContext().unregisterReceiver(this.conflictReceiver);
            this.conflictReceiver = null;
        }

        this.finishEditing();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The clip bounds decide which lines are drawn.
        canvas.getClipBounds(this.visibleRect2);
        RemindLayout remindLayout = this.layouts.getRemindLayout();
        // Lines are clipped at the top of the remind block so they cannot draw over it; the block
        // is drawn after the restore.
        if (remindLayout != null) {
            canvas.save();
            canvas.clipRect(this.visibleRect2.left, this.visibleRect2.top, this.visibleRect2.right, Math.min(this.visibleRect2.bottom, remindLayout.getBounds().top));
        }

        int visibleBottom = this.getVisibleBottom();
        int count = this.layouts.getLineCount();
        int bottom = 0;

        // Lines are visited top down: those ending above the clip are skipped, those overlapping
        // it are drawn, and the walk stops at the first line starting below the clip whose bottom
        // passes getVisibleBottom.
        for (int i = 0; i < count; ++i) {
            LineLayout line = this.layouts.ensureLine(i);
            bottom = line.getTop() + line.getHeight();
            if (bottom >= this.visibleRect2.top) {
                if (line.getTop() <= this.visibleRect2.bottom) {
                    line.draw(canvas);
                } else if (bottom > visibleBottom) {
                    break;
                }
            }
        }

        // bottom is the last visited line's bottom, and the bounds only grow here; e.g. a content
        // bottom of 3000 against a 2000 px render rect extends it to 3000.
        Rect renderRect = this.getRenderRect();
        int contentBottom = this.computeContentBottom(bottom);
        if (renderRect.height() < contentBottom) {
            this.setRenderBounds(renderRect.left, renderRect.top, renderRect.right, contentBottom);
        }

        if (remindLayout != null) {
            canvas.restore();
            remindLayout.draw(canvas);
        }

        // Handles and the scroll bar are drawn last, so they sit above the lines and the remind
        // block.
        this.uiController.drawHandles(canvas);
        if (this.textScrollBar != null) {
            this.textScrollBar.drawScrollBar(canvas);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.closed) {
            return false;
        } else {
            // Gesture state sees every event before normal dispatch; a down event (action 0) also
            // stops scrolling that is in progress.
            gestureController.updateTouchState(event);
            if (event.getActionMasked() == 0) {
                this.stopScrolling();
            }

            boolean result = super.dispatchTouchEvent(event);
            return result;
        }
    }

    /**
     * Runs once, because the closed flag turns later calls into no-ops; views and
     * gestureController must have been set by openNote. It cancels gestures, the audio record
     * timer, audio downloads and the input method binding, clears the static view holders, and
     * clears the bitmap cache 500 ms later.
     */
    public void finishEditing() {
        if (!this.closed) {
            this.closed = true;
            gestureController.cancelAll();
            AudioRecordController audioRecord = this.views.getPanelManagerOrNull();
            if (audioRecord != null) {
                audioRecord.cancelTimer();
            }

            RectListenerHolder.clear();
            InvalidatorHolder.clear();
            AudioDownloadTracker.getInstance().cancelAll();
            InputMethodHelper.unbindInputMethodChange(this);
            this.postDelayed(new CacheCleanupRunnable(this), 500L);
        }
    }

    public boolean isToolbarVisible() {
        return gestureController.isActive();
    }

    public boolean isClosed() {
        return this.closed;
    }

    /**
     * Brings the cursor into editing: asks for the keyboard when it is not up (onLayout then
     * scrolls to the caret once it shows) and scrolls the caret into view.
     */
    public void scrollToCursor() {
        if (!isKeyboardShowing()) {
            showKeyboard();
        }
        validateAction(this.note.getCursor().getStart());
    }

    /**
     * Sets the render bounds from the total line height without comparing, so unlike dispatchDraw
     * it can also shrink them.
     */
    public void refreshLayouts() {
        if (layouts != null) {
            int bottom = computeContentBottom(layouts.getTotalHeight());
            setRenderBounds(0, 0, getWidth(), bottom);
        }
    }
    public final EditActionHandler getCommandCenter() {
        return this.commandCenter;
    }

    public String getFolderPath() {
        return this.info.getPreview();
    }

    public String getGroupId() {
        return this.info.getPath();
    }

    public PositionMapper getHitLocate() {
        return this.hitLocate;
    }

    public PageInfo getInfo() {
        return this.info;
    }

    public LayoutList getLayouts() {
        return this.layouts;
    }

    public MenuManager getMenu() {
        return this.menu;
    }

    public NoteCore getNote() {
        return this.note;
    }

    public String getNoteId() {
        return this.info.getTitle();
    }

    public RemindLayout getRemindLayout() {
        return this.layouts.getRemindLayout();
    }

    public long getRemindTime() {
        return this.info.getModified();
    }

    public int getRemindType() {
        return this.info.getOrder();
    }

    /**
     * E.g. a 2400 render bottom gives 2256 with a 144 px toolbar while the keyboard shows, and
     * 2400 when it is hidden.
     */
    public int getRenderBottomWithToolbar() {
        return this.getRenderBottom() - this.getToolbarHeight();
    }

    public int getStarState() {
        return this.info.getPageCount();
    }

    public TitleBarController getTitleView() {
        return this.views.titleToolBar;
    }

    public int getToolbarHeight() {
        return this.toolbarHeight;
    }

    public EditTouchController getUIController() {
        return this.uiController;
    }

    public PanelController getViews() {
        return this.views;
    }

    /**
     * Two view heights below the scroll position, so drawing may walk one screen past the visible
     * area before it stops.
     */
    protected int getVisibleBottom() {
        return this.getScrollY() + this.getHeight() * 2;
    }

    /**
     * An active panel mode is reset first, and the keyboard is hidden only when no mode is active.
     */
    public void toggleMenu() {
        if (this.views != null && this.views.isModeActive()) {
            this.views.resetMode();
        } else {
            this.hideSoftKeyboard();
        }

    }

    protected boolean isPendingLayout() {
        return this.pendingLayout;
    }

    protected void onLayoutReady() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A closed view intercepts everything; otherwise the gesture dispatcher decides first and
        // the container default applies only if it declines.
        return !this.closed && !gestureController.onInterceptTouchEvent(event) ? super.onInterceptTouchEvent(event) : true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // A width change reloads the layouts once the resize has settled
        boolean needsReload = this.getVisibleRect().getWidth() > 0 && this.getVisibleRect().getWidth() != right - left;
        // The toolbar height follows the keyboard: the bottom bar dimension while the keyboard
        // shows, 0 otherwise.
        boolean isKeyboardShowing = this.isKeyboardShowing();
        if (isKeyboardShowing) {
            this.toolbarHeight = this.getResources().getDimensionPixelSize(ResourceIds.note_edit_bottom_layout_height);
        } else {
            this.toolbarHeight = 0;
        }

        this.setVisibleRect(left, top, right, bottom);
        // Until content bounds exist, the render area starts at the view's own size.
        if (this.getRenderRect().isEmpty()) {
            this.setRenderBounds(0, 0, this.getWidth(), this.getHeight());
        }

        // Further handling needs a changed layout and a cursor, and note must already be set by
        // openNote.
        if (changed && this.note.getCursor() != null) {
            this.refreshLayouts();
            // The first layout with a positive height applies the pending paragraph append and
            // restores the saved scroll offset.
            if (bottom > top && this.firstLayout) {
                this.firstLayout = false;
                this.applyPendingLayout();
                if (this.layouts.hasScrollOffset()) {
                    this.scrollTo(0, this.layouts.getScrollOffset());
                }
            }

            // The keyboard has just appeared after being marked hidden: resetting the marker makes
            // this run once per appearance, then the caret is scrolled into view and the empty
            // onLayoutReady hook is called.
            if (InputMethodHelper.isHidden() && isKeyboardShowing) {
                InputMethodHelper.resetState();
                if (this.isKeyboardShowing() && this.uiController != null && this.note != null && !this.note.getCursor().isReadOnly() && !this.uiController.isCursorShowing()) {
                    this.uiController.scrollToCursor();
                }

                this.validateAction(this.note.getCursor().getStart());
                this.onLayoutReady();
            } else if (!isKeyboardShowing && this.getUIController() != null) {
                this.getUIController().hideCursorUnlessInput();
            }
        }

        // Each width change cancels the pending reload and schedules a new one 200 ms later, so a
        // burst of resizes reloads once.
        if (needsReload) {
            this.removeCallbacks(this.relayoutTask2);
            this.postDelayed(this.relayoutTask2, 200L);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);

        // Each listener gets the new top and whether motion continues, which is true while the
        // gesture dispatcher is active or scrolling has not finished.
        for (int i = 0; i < scrollListeners2.size(); ++i) {
            scrollListeners2.get(i).onSelectionChanged(top, this.isToolbarVisible() || !this.isScrollFinished());
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.closed) {
            return false;
        } else {
            // The gesture router handles the event first, and the dispatcher sees it only when the
            // router declines.
            return touchController.handleTouch(event) ? true : gestureController.dispatchTouch(event);
        }
    }

}
