/*
 * Turns touch gestures on the note editor into cursor, selection and image actions, and draws the
 * caret, selection-handle and image-highlight layers it owns. Taps go through handleTap and
 * onClickHitResult, which hit-test the point and then place the cursor, open or select an image,
 * or reset the selection; showViewBySelection then shows the caret, the handles or the context
 * menu. A long press sets the touching flag, so later onScroll calls extend a selection through
 * moveSelectionTo and feed the EdgeScroller. onScrollReady applies the scroller's steps, and onUp
 * shows the menu and clears the flags. The dragged and reverseSelection flags carry drag state
 * between these calls.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.core.KNoteRestoreManager.KRestoreType;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.Selection2;
import cn.norvavio.note.core.TextPosition;
import cn.norvavio.note.edit.NoteEditorView;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.blocks.ScrollListener;
import cn.norvavio.note.edit.layout.CaretBounds;
import cn.norvavio.note.edit.layout.CursorPosition;
import cn.norvavio.note.edit.layout.SelectionBounds;
import cn.norvavio.note.edit.input.InputMethodHelper;
import cn.norvavio.note.edit.ui.ScrollBar;
import cn.norvavio.note.edit.ui.audio.AudioPlayController;
import cn.norvavio.note.edit.ui.cursor.BlankCursorLayer;
import cn.norvavio.note.edit.ui.cursor.CaretLayer;
import cn.norvavio.note.edit.ui.cursor.CaretTouchHandler;
import cn.norvavio.note.edit.ui.cursor.HighlightLayer;
import cn.norvavio.note.edit.ui.cursor.LineTapHandler;
import cn.norvavio.note.edit.ui.cursor.SelectionHandleLayer;
import cn.norvavio.note.edit.ui.cursor.SelectionTouchHandler;
import cn.norvavio.note.edit.ui.pic.photoview.PhotoViewLauncher;
import cn.norvavio.note.edit.util.NoteFileUtil;

import java.util.List;

public class EditTouchController extends GestureAdapter implements KeyboardListener, cn.norvavio.note.edit.ui.ScrollListener {
	private String logTag = "";
	/**
	 * Set by onLongPress and cleared by onDown and onUp. While it is set, onScroll drags a
	 * selection instead of scrolling, and the image branches of onClickHitResult are skipped.
	 */
	private boolean touching = false;
	/**
	 * When true, the selection start follows the finger and the end is the fixed anchor;
	 * moveSelectionTo flips it whenever the two ends cross.
	 */
	private boolean reverseSelection = false;
	/**
	 * Set once a long-press drag has moved. It suppresses onSelectionChanged and makes
	 * onScrollReady move the selection.
	 */
	private boolean dragged = false;
	final NoteEditView editor;
	final CaretLayer cursorHandler;
	private final PhotoViewLauncher photoViewer;
	private final HighlightLayer imageHandle;
	private final EdgeScroller autoScroller;
	private final SelectionHandleLayer selectionHandle;
	private final AudioPlayController pictureSelector;
	private final BlankCursorLayer menuHandle;
	private final SelectionTouchHandler endHandle;
	private final LineTapHandler contextHandle;
	private final CaretTouchHandler startHandle;

	/**
	 * Each touch handler is created before the layer it is passed to, and the controller registers
	 * itself with the editor for input events.
	 */
	public EditTouchController(final NoteEditView editor) {
		this.editor = editor;
		this.startHandle = new CaretTouchHandler(this.editor, this);
		this.cursorHandler = new CaretLayer(this.editor, this.startHandle, this);
		this.endHandle = new SelectionTouchHandler(this.editor, this);
		this.selectionHandle = new SelectionHandleLayer(this.editor, this.endHandle, this);
		this.imageHandle = new HighlightLayer(this.editor, new TouchHandler(), this);
		this.photoViewer = new PhotoViewLauncher(this.editor);
		this.pictureSelector = new AudioPlayController(this.editor);
		this.autoScroller = new EdgeScroller(this.editor);
		this.editor.addInputListener(this);
		this.contextHandle = new LineTapHandler(editor, this);
		this.menuHandle = new BlankCursorLayer(editor, this.contextHandle, this);
	}

	/**
	 * Only the caret handle is shown or moved here; scrolling is left to the caller. The hide
	 * timer starts only when both showArrow and autoHideHandle are true.
	 */
	public void moveCursorAndScroll(final int x, final int y, final int height, final boolean showArrow,
			final boolean autoHideHandle) {
		this.cursorHandler.showOrUpdateHandle(x, y, height, showArrow);
		if (showArrow && autoHideHandle) {
			this.cursorHandler.startHideTimer();
		}
	}

	/**
	 * Ignored while a drag, caret touch or handle touch is in progress, because those gestures
	 * place the handles themselves. A collapsed selection changes nothing here; a range re-places
	 * the selection handles from its bounds.
	 */
	@Override
	public void onSelectionChanged(final int offset, final boolean autoShow) {
		if (this.dragged || this.startHandle.isTouchingCaret() || this.endHandle.isTouchedHandle()) {
			return;
		}
		final Selection2 selection = this.editor.getNote().getSelection();
		if (!selection.isCollapsed()) {
			final SelectionBounds bounds = this.editor.getHitLocate().selectionBounds(selection.getStart(),
					selection.getEnd());
			if (bounds != null) {
				this.selectionHandle.setSelection(bounds);
			}
		}
	}

	/**
	 * Hides the cursor, the image highlight and the selection handles.
	 */
	public void hideAllHandles() {
		this.cursorHandler.hide();
		this.imageHandle.clear();
		this.selectionHandle.deactivate();
	}

	/**
	 * Hides the cursor and the image highlight.
	 */
	public void hideCursorAndImageHandle() {
		this.cursorHandler.hide();
		this.imageHandle.clear();
	}

	/**
	 * Hides the cursor and the selection handles.
	 */
	public void hideCursorAndEndHandle() {
		this.cursorHandler.hide();
		this.selectionHandle.deactivate();
	}

	/**
	 * Hides the image highlight and the selection handles.
	 */
	public void hideImageAndStartHandles() {
		this.imageHandle.clear();
		this.selectionHandle.deactivate();
	}

	public void hideCursor() {
		this.cursorHandler.hide();
	}

	public boolean isCursorShowing() {
		return this.cursorHandler.isShowing();
	}

	/**
	 * Returns the top of the first visible handle, or 0 if none is showing.
	 */
	public int getSelectionTop() {
		// The order is the cursor, then the selection handles, then the image highlight.
		if (this.cursorHandler.isShowing()) {
			return this.cursorHandler.getBounds().top;
		} else if (this.selectionHandle.isActive()) {
			return this.selectionHandle.getBounds().top;
		} else if (this.imageHandle.isShowing()) {
			return this.imageHandle.getBounds().top;
		}
		return 0;
	}

	/**
	 * The cursor is kept while an input method show is pending.
	 */
	public void hideCursorUnlessInput() {
		if (!InputMethodHelper.isShowPending()) {
			this.cursorHandler.hide();
		}
	}

	/**
	 * Reports the drag-end flag of the selection touch handler, falling back to true when that
	 * handler is absent.
	 */
	public boolean isStartActive() {
		if (this.endHandle != null) {
			return this.endHandle.isDraggingEnd();
		}
		return true;
	}

	public void setStartActive(boolean flag) {
		if (this.endHandle != null) {
			this.endHandle.setDraggingEnd(flag);
		}
	}

	/**
	 * The handle x is the caret's left edge minus half its width: left 100 and width 4 give 98. No
	 * arrow or hide timer is used, and the editor scrolls only when caret bounds exist.
	 */
	public void scrollToCursor() {
		final Selection2 selection = this.editor.getNote().getSelection();
		final CaretBounds bounds = this.editor.getHitLocate().caretAt(selection.getStart());
		if (bounds != null) {
			this.moveCursorAndScroll(bounds.left - (bounds.width / 2), bounds.top, bounds.height, false, false);
			this.editor.scrollToCursor();
		}
	}

	/**
	 * Moves the cursor to the end of a text last paragraph, scrolls to it and posts a
	 * soft-keyboard show; no paragraph is added. A null or empty page list, or a last paragraph of
	 * another kind, does nothing.
	 */
	public void appendParagraphIfAtEnd() {
		final List<NoteParagraph> list = this.editor.getNote().getPages();
		if (list != null && list.size() != 0) {
			final NoteParagraph lastParagraph = list.get(list.size() - 1);
			// Only a text last paragraph gets the cursor, at the end of its text.
			if (lastParagraph.content.getKind() == 0) {
				final int backIndex = lastParagraph.content.getPlainText().length();
				this.editor.getNote().getSelection().setCursor(list.size() - 1, backIndex);
				this.scrollToCursor();
				this.editor.post(new ShowSelectionRunnable(this));
			}
		}
	}

	/**
	 * Extends the selection so that one end follows the point (ax, ay) while the other stays
	 * fixed. If the point hits nothing, the current moving end is reused, so the selection keeps
	 * its shape.
	 */
	private void moveSelectionTo(final int ax, final int ay) {
		final Selection2 mSelection = this.editor.getNote().getSelection();
		CursorPosition moveEFM = this.editor.getHitLocate().hitTest(ax, ay);
		if (moveEFM == null) {
			if (this.reverseSelection) {
				moveEFM = CursorPosition.fromTextPosition(mSelection.getStart());
			} else {
				moveEFM = CursorPosition.fromTextPosition(mSelection.getEnd());
			}
		}

		CursorPosition fixedEFM;
		CursorPosition startEFM;
		// Before ordering, the finger's position sits in startEFM when reversed and in moveEFM
		// otherwise; the other variable holds the fixed end.
		if (this.reverseSelection) {
			fixedEFM = CursorPosition.fromTextPosition(mSelection.getEnd());
			startEFM = moveEFM;
			moveEFM = fixedEFM;
		} else {
			startEFM = CursorPosition.fromTextPosition(mSelection.getStart());
		}

		// When both ends meet, the moving side becomes the position after the shared one and the
		// direction flips, so the range does not collapse. When isAtOrAfter fails, the two ends
		// are swapped and the direction also flips.
		if (startEFM == moveEFM) {
			if (this.reverseSelection) {
				startEFM = this.editor.getHitLocate().nextPosition(startEFM);
			} else {
				moveEFM = this.editor.getHitLocate().nextPosition(startEFM);
			}
			this.reverseSelection = !this.reverseSelection;
		} else if (!startEFM.isAtOrAfter(moveEFM)) {
			this.reverseSelection = !this.reverseSelection;
			fixedEFM = moveEFM;
			moveEFM = startEFM;
			startEFM = fixedEFM;
		}

		if (startEFM == null || moveEFM == null) {
			return;
		}
		TextPosition curStart = this.editor.getNote().getSelection().getStart();
		TextPosition curEnd = this.editor.getNote().getSelection().getEnd();
		// An unchanged range returns early and skips the handle update.
		if (startEFM.matches(curStart) && moveEFM.matches(curEnd)) {
			return;
		}
		// With the first paragraph locked, a range may not span paragraph 0 and any other
		// paragraph. In preview mode the range is not changed at all.
		NoteParagraph p = this.editor.getNote().getPages().get(0);
		if (p.isLocked() && ((startEFM.paragraph == 0 && moveEFM.paragraph != 0)
				|| (startEFM.paragraph != 0 && moveEFM.paragraph == 0))) {
			return;
		}
		if (this.editor.isPreviewMode()) {
			return;
		}

		this.editor.getNote().getSelection().setRange(startEFM.paragraph, startEFM.offset, moveEFM.paragraph,
				moveEFM.offset);

		SelectionBounds bS = this.editor.getHitLocate().selectionBounds(this.editor.getNote().getSelection().getStart(),
				this.editor.getNote().getSelection().getEnd());
		if (bS != null) {
			// The handles stay hidden while dragging; onUp shows them again.
			this.selectionHandle.setHandlesVisible(false, false);
			this.selectionHandle.setSelection(bS);
		}
	}

	private void moveCursorTo(final int x, final int y, final int height) {
		this.cursorHandler.showOrUpdate(x, y, height);
	}

	/**
	 * Layers with empty bounds, or with bounds outside the visible rect, are not drawn.
	 */
	private void drawRegion(final Canvas canvas, final CursorLayer region) {
		if (!region.getBounds().isEmpty()) {
			final Rect rect = region.getBounds();
			if (this.editor.intersectsVisibleRect(rect.left, rect.top, rect.right, rect.bottom)) {
				region.draw(canvas);
			}
		}
	}

	/**
	 * Layers are painted in this order, so the image highlight goes over the selection handles,
	 * and the handles go over the caret.
	 */
	public void drawHandles(final Canvas canvas) {
		this.drawRegion(canvas, this.cursorHandler);
		this.drawRegion(canvas, this.selectionHandle);
		this.drawRegion(canvas, this.imageHandle);
	}

	/**
	 * The image highlight layer is not added here. The 100 ms long-press timeout makes
	 * onLongPress, and with it drag selection, start quickly.
	 */
	public void registerHandlers(final GestureDispatcher dispatcher) {
		dispatcher.addHandler(this.menuHandle);
		dispatcher.addHandler(this.cursorHandler);
		dispatcher.addHandler(this.selectionHandle);
		dispatcher.setLongPressTimeout(100);
	}

	/**
	 * Reached from onLongPress when the keyboard is hidden and the hit is neither an image end nor
	 * inside. A null or atStart hit does nothing; otherwise the tap first places the cursor.
	 */
	private void handleTouchDown(final CursorPosition locateResult, final MotionEvent e) {
		final Selection2 mSelection = this.editor.getNote().getSelection();
		if (locateResult == null || (locateResult != null && locateResult.atStart)) {
			return;
		}
		this.handleTap(e, false);
		// A long press outside editing selects the word at the cursor it has just placed.
		final boolean isRangeActive = !mSelection.isReadOnly() && !mSelection.isPictureSelected();
		if (isRangeActive) {
			// At a line end the range grows to the left instead, and not at all when the offset is
			// 0. Read-only or picture-selected selections stay a plain cursor.
			if (!locateResult.atLineEnd) {
				mSelection.moveRight(true, true);
			} else if (locateResult.offset > 0) {
				mSelection.moveLeft(true, true);
			}
		}
	}

	/**
	 * isActionDown is true from onSingleTapUp and onUp and false from the long-press paths. Only
	 * when it is true is any input-method composition finished.
	 */
	private void handleTap(final MotionEvent e, final boolean isActionDown) {
		final int x = (int) e.getX();
		final int y = (int) e.getY();
		final CursorPosition locateResult = this.editor.getHitLocate().hitTest(x, y);
		if (locateResult != null) {
			// An atStart hit changes the paragraph inside one CHECK_BOX restore record, so it
			// undoes as one step. In preview mode it is ignored.
			if (locateResult.atStart) {
				if (this.editor.isPreviewMode()) {
					return;
				}
				this.editor.getNote().getRestoreManager().beginRecord(KRestoreType.CHECK_BOX);
				this.editor.getNote().getSelection().setParagraph(locateResult.paragraph);
				this.editor.getNote().getRestoreManager().endRecord();
				if (!this.editor.isKeyboardShowing()) {
					this.cursorHandler.hide();
				}
			} else {
				onClickHitResult(locateResult, isActionDown);
				if (isActionDown) {
					if ((this.editor instanceof NoteEditorView)) {
						NoteEditorView mEditor = (NoteEditorView) this.editor;
						if (mEditor.getInputManager() != null) {
							mEditor.getInputManager().finishComposing();
						}
					}
				}
			}
		}
	}

	/**
	 * Routes a hit in three stages: an image end hit (atEnd), then an inside hit, then a text hit.
	 * The first two stages act only when no long press is in progress.
	 */
	public void onClickHitResult(final CursorPosition eFM, final boolean isActionUp) {
		if (eFM != null) {
			final Selection2 selection = this.editor.getNote().getSelection();
			if (eFM.atEnd && !this.touching) {
				if (eFM.clampedLeft) {
					Statistics.recordEvent("note_edit_click_picture_left");
				}
				final Selection2 mSelection = this.editor.getNote().getSelection();
				// A left-clamped hit or a tap with no active cursor resets to the start; otherwise
				// the image is opened in the photo viewer.
				if (!mSelection.isPictureSelected() && mSelection.isReadOnly() || eFM.clampedLeft) {
					if (!eFM.clampedLeft) {
						selection.setCursor(0, 0);
						selection.setActive(false);
						this.editor.getMenu().dismissAll();
						this.editor.invalidate();
					}
				} else {
					if (this.editor.isKeyboardShowing()) {
						this.editor.toggleMenu();
					}
					this.photoViewer.openPhoto(eFM.paragraph);
				}
				// An atEnd hit stops here unless it was clamped left; a left-clamped hit also goes
				// through the checks below.
				if (!eFM.clampedLeft) {
					return;
				}
			}
			if (eFM.inside && !this.touching) {
				if (eFM.clampedRight) {
					Statistics.recordEvent("note_edit_click_picture_left");
				}
				final Selection2 mSelection = this.editor.getNote().getSelection();
				// In an editable or picture-selected note the paragraph goes to the audio
				// controller. In a read-only note the selection resets to an inactive cursor at
				// 0,0.
				if (mSelection.isPictureSelected() || !mSelection.isReadOnly()) {
					this.pictureSelector.onItemClick(eFM.paragraph);
				} else {
					selection.setCursor(0, 0);
					selection.setActive(false);
					this.editor.getMenu().dismissAll();
					this.editor.invalidate();
				}

			} else {
				// With a range and no keyboard, a tap outside the range, or one with leading set,
				// collapses the selection to the tap. A tap inside the range keeps it and only
				// dismisses the menu.
				if (!selection.isCollapsed() && !this.editor.isKeyboardShowing()) {
					final boolean isTouchSelection = NoteFileUtil.isBetweenCursors(this.editor.getNote(), eFM.paragraph,
							eFM.offset);
					if (!isTouchSelection || eFM.leading) {
						this.editor.getMenu().dismissAll();
						this.editor.getNote().getSelection().setCursor(eFM.paragraph, eFM.offset);
						this.hideCursorUnlessInput();
					} else {
						this.editor.getMenu().dismissAll();
					}
				} else if (!this.editor.isKeyboardShowing() && NoteFileUtil.isSingleWholeImage(this.editor.getNote())) {
					// A note that is a single whole image, or that starts with a single image,
					// gets an inactive cursor at the tap while the keyboard is hidden.
					this.editor.getMenu().dismissAll();
					this.editor.getNote().getSelection().setCursor(eFM.paragraph, eFM.offset);
					selection.setActive(false);
					this.hideCursorUnlessInput();
				} else if (!this.editor.isKeyboardShowing() && NoteFileUtil.isSingleImageAtStart(this.editor.getNote())) {
					this.editor.getMenu().dismissAll();
					this.editor.getNote().getSelection().setCursor(eFM.paragraph, eFM.offset);
					selection.setActive(false);
					this.hideCursorUnlessInput();
				} else {
					// In the ordinary case the cursor move is recorded as one CURSOR restore step,
					// and then the caret, handles or menu are shown.
					this.editor.getNote().getRestoreManager().beginRecord(KRestoreType.CURSOR);
					this.editor.getNote().getSelection().setCursor(eFM.paragraph, eFM.offset);
					this.editor.getNote().getRestoreManager().endRecord();
					this.showViewBySelection(isActionUp, eFM);
				}
			}
		}
	}

	/**
	 * Shows what matches the current selection: selection handles for a range, the image highlight
	 * for image notes, or the caret handle. The flag decides whether the context menu may appear.
	 */
	public void showViewBySelection(final boolean showContextPopuWindow, final CursorPosition efm) {
        /* Show a context window and selection rect. */
		AppLog.warning(logTag, "showViewBySelection isActionDone = " + showContextPopuWindow);
		final Selection2 selection = this.editor.getNote().getSelection();
		boolean isRangeActive = !selection.isCollapsed();
		final boolean isControlledBySelector = NoteFileUtil.isSingleWholeImage(this.editor.getNote());
		// A range in a single-whole-image note is handled below as an image, not as a text
		// selection.
		if (isRangeActive && !isControlledBySelector) {
			this.showViewForSelection(showContextPopuWindow);
			return;
		}
		// Bounds come from the selection start; when they are null, only a warning is logged.
		CaretBounds bounds = this.editor.getHitLocate().caretAt(selection.getStart());
		if (bounds == null) {
			AppLog.warning(logTag, "showViewBySelection and locateResult is null");
		} else if (isControlledBySelector && ((efm != null && !efm.clampedLeft) || efm == null)) {
			// A left-clamped hit in a single-whole-image note skips this branch and falls through
			// to the later ones.
			this.imageHandle.setRange(bounds.top, bounds.height);
			if (showContextPopuWindow) {
				this.editor.getMenu().showContextMenu();
				if (this.editor.getViews().isModeActive()) {
					this.editor.getViews().resetMode();
				}
			}
			AppLog.warning(logTag, "onClick Image");
		} else if (NoteFileUtil.isSingleImageAtStart(this.editor.getNote())) {
			this.imageHandle.setRange(bounds.top, bounds.height);
			if (showContextPopuWindow) {
				this.editor.getMenu().showContextMenu();
				if (this.editor.getViews().isModeActive()) {
					this.editor.getViews().resetMode();
				}
			}
			AppLog.warning(logTag, "onClick Image");
		} else if (showContextPopuWindow) {
            /* Show the cursor. */
			boolean isShowing = this.cursorHandler.isShowing();
			int cursorX = this.cursorHandler.getCaretX();
			int cursorY = this.cursorHandler.getCaretY();
			// When the caret is showing and its recorded x and y equal the new bounds' left and
			// top, the context menu opens as well.
			if (isShowing && (bounds.left == cursorX && bounds.top == cursorY)) {
				this.editor.getMenu().showContextMenu();
			}
			this.moveCursorAndScroll(bounds.left - (bounds.width / 2), bounds.top, bounds.height, true, true);
			this.editor.validateAction(this.editor.getNote().getSelection().getStart());
			// If a mode is active it is reset. Otherwise, outside a long press, the editor scrolls
			// to the caret, or on a tablet with the keyboard up it re-shows the keyboard.
			if (this.editor.getViews().isModeActive()) {
				this.editor.getViews().resetMode();
			} else if (!this.touching) {
				if (!this.editor.isKeyboardShowing()) {
					this.editor.scrollToCursor();
				} else if ((this.editor.getContext() instanceof Activity)
						&& ScreenUtil.isPad(this.editor.getContext())) {
					this.editor.showSoftKeyboard(true, null);
				}
			}
		} else {
			// Without the menu flag only the caret moves, and no arrow is shown.
			this.moveCursorTo(bounds.left - (bounds.width / 2), bounds.top, bounds.height);
		}
	}

	/**
	 * The caret is hidden first because a range shows handles instead. The menu appears only when
	 * it is requested and the toolbar is hidden.
	 */
	private void showViewForSelection(final boolean showContextWindow) {
        /* Show the selection handles and, if requested, the context menu. */
		AppLog.warning(logTag, "showViewByHasSelection");
		this.cursorHandler.hide();
		final Selection2 selection = this.editor.getNote().getSelection();
		final SelectionBounds bounds = this.editor.getHitLocate().selectionBounds(selection.getStart(),
				selection.getEnd());
		if (bounds != null) {
			this.selectionHandle.setHandlesVisible(true, false);
			this.selectionHandle.setSelection(bounds);

			if (!this.editor.isToolbarVisible()) {
				if (showContextWindow) {
					this.editor.getMenu().showContextMenu();
				}
			}
		}
	}

	public EdgeScroller getAutoScroller() {
		return this.autoScroller;
	}

	/**
	 * The scroll bar reads editor and caret state through an EditViewStateAdapter over this
	 * controller.
	 */
	public ScrollBar createSelectionView() {
		ScrollBar scrollBar = new ScrollBar(this.editor, this.createCursorCallbacks());
		return scrollBar;
	}

	public ScrollListener createCursorCallbacks() {
		return new EditViewStateAdapter(this);
	}

	/**
	 * Each gesture starts with both flags cleared, so an earlier long press can't carry into a new
	 * gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		this.touching = false;
		this.dragged = false;
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		this.editor.requestFocus();
		this.handleTap(e, true);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		this.editor.requestFocus();
		final int x = (int) e.getX();
		final int y = (int) e.getY();
		final CursorPosition locateResult = this.editor.getHitLocate().hitTest(x, y);
		if (locateResult != null && locateResult.isInsideText()) {
			final Selection2 selection = this.editor.getNote().getSelection();
			selection.setCursor(locateResult.paragraph, locateResult.offset);
			// Only if selecting the word leaves a range are the selection handles shown, with the menu after
			// 200 ms.
			selection.selectWord();
			// A collapsed result shows the caret handle, with its arrow, at the hit.
			if (selection.isCollapsed()) {
				final CaretBounds bounds = this.editor.getHitLocate().caretAt(locateResult);
				if (bounds != null) {
					this.cursorHandler.showOrUpdateHandle(bounds.left - (bounds.width / 2), bounds.top, bounds.height,
							true);
				}
			} else {
				final SelectionBounds bS = this.editor.getHitLocate().selectionBounds(selection.getStart(),
						selection.getEnd());
				if (bS != null) {
					this.cursorHandler.hide();
					this.selectionHandle.setHandlesVisible(true, false);
					this.selectionHandle.setSelection(bS);
					this.editor.postDelayed(new ShowMenuRunnable(this), 200);
				}
			}
		}
		return true;
	}

	/**
	 * After a long press, movement extends a selection. Otherwise it scrolls the editor, or
	 * toggles the menu in one case near the bottom edge.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (this.touching) {
			final int x = (int) e2.getX();
			final int y = (int) e2.getY();
			this.autoScroller.updateDrag(x, y);
			// While the edge scroller runs, onScrollReady moves the selection instead of this
			// method.
			if (!this.autoScroller.isScrolling()) {
				final int downX = (int) e1.getX();
				final int downY = (int) e1.getY();
				final Selection2 selection = this.editor.getNote().getSelection();
				// The anchor is set on the first move of a drag, or whenever the selection is
				// collapsed. The down point must hit inside text, and the current point must hit
				// inside text or nothing. With no current hit the anchor falls back to the
				// selection start, and reverseSelection is set when the anchor is not at or after
				// the current point.
				if (selection.isCollapsed() || !this.dragged) {
					CursorPosition locateMyEFM = this.editor.getHitLocate().hitTest(downX, downY);
					final CursorPosition locateMoveEFM = this.editor.getHitLocate().hitTest(x, y);
					if (locateMyEFM == null || !locateMyEFM.isInsideText()
							|| (locateMoveEFM != null && !locateMoveEFM.isInsideText())) {
						return true;
					}
					if (locateMoveEFM == null) {
						locateMyEFM = CursorPosition.fromTextPosition(selection.getStart());
					}
					this.reverseSelection = !locateMyEFM.isAtOrAfter(locateMoveEFM == null
							? CursorPosition.fromTextPosition(selection.getEnd()) : locateMoveEFM);
					selection.setCursor(locateMyEFM.paragraph, locateMyEFM.offset);
				}
				this.dragged = true;
				if (this.cursorHandler.isShowing()) {
					this.cursorHandler.hide();
				}

				this.moveSelectionTo(x, y);
			}
		} else if (this.editor.isKeyboardShowing() && distanceY < 0f && e2.getY() >= this.editor.getRenderBottom()
				&& (!this.editor.getViews().isModeActive() || !ScreenUtil.isPad(this.editor.getContext()))) {
			// Reached with the keyboard up, a negative distanceY and the finger at or below the
			// render bottom. On a tablet this happens only when no mode is active.
			this.editor.toggleMenu();
			return true;
		} else {
			this.editor.scrollBy(0, (int) distanceY);
		}
		return true;
	}

	/**
	 * Applies one auto-scroll step. It scrolls by the last step and moves the tracked finger y by
	 * the same amount, so the dragged selection, caret or handle follows the content. Example:
	 * last y 950 and step 12 scroll 12 px and move the target to y 962, which becomes the next
	 * last y.
	 */
	@Override
	public void onScrollReady() {
		final int x = this.autoScroller.getLastX();
		final int y = this.autoScroller.getLastStep();
		final int moveY = this.autoScroller.getLastY() + y;
		this.editor.scrollBy(0, y);
		// A drag selection takes precedence over a caret touch, and a caret touch over a handle
		// touch.
		if (this.dragged) {
			this.moveSelectionTo(x, moveY);
		} else if (this.startHandle.isTouchingCaret()) {
			this.startHandle.moveCaretTo(x, moveY);
		} else if (this.endHandle.isTouchedHandle()) {
			this.endHandle.moveSelectionTo(x, moveY);
		}
		this.autoScroller.setLastY(moveY);
	}

	@Override
	public boolean isScrollReady() {
		return this.autoScroller.isScrolling();
	}

	/**
	 * The vertical velocity is negated before it reaches the editor's fling; horizontal velocity
	 * is ignored.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		this.editor.fling(0, (int) -velocityY);
		return true;
	}

	@Override
	public void onLongPress(final MotionEvent e) {
		this.editor.requestFocus();
		// Set first, so even the early preview-mode returns below leave onScroll in drag-select
		// mode until onUp.
		this.touching = true;
		final Selection2 selection = this.editor.getNote().getSelection();
		final int x = (int) e.getX();
		final int y = (int) e.getY();
		final CursorPosition locateResult = this.editor.getHitLocate().hitTest(x, y);
		// An image end hit selects that paragraph from offset 0 to 1 and shows it with the menu. A
		// single-whole-image note resets instead to an inactive cursor at 0,0.
		if ((locateResult != null) && locateResult.atEnd) {
			if (!NoteFileUtil.isSingleWholeImage(this.editor.getNote())) {
				if (this.editor.isPreviewMode()) {
					return;
				}
				this.editor.getNote().getSelection()
						.setRange(locateResult.paragraph, 0, locateResult.paragraph, 1);
				this.showViewBySelection(true, locateResult);
			} else {
				selection.setCursor(0, 0);
				selection.setActive(false);
				this.editor.getMenu().dismissAll();
				this.editor.invalidate();
			}
		} else if ((locateResult != null) && locateResult.inside) {
			// An inside hit puts the cursor at the paragraph start, unless the note starts with a
			// single image, which resets the same way.
			if (!NoteFileUtil.isSingleImageAtStart(this.editor.getNote())) {
				if (this.editor.isPreviewMode()) {
					return;
				}
				this.editor.getNote().getSelection()
						.setCursor(locateResult.paragraph, 0);
				this.showViewBySelection(true, locateResult);
			} else {
				selection.setCursor(0, 0);
				selection.setActive(false);
				this.editor.getMenu().dismissAll();
				this.editor.invalidate();
			}
		} else if (this.editor.isKeyboardShowing()) {
			// With the keyboard up a long press acts as a tap; otherwise handleTouchDown places
			// the cursor and extends it.
			this.handleTap(e, false);
		} else {
			this.handleTouchDown(locateResult, e);
		}
	}

	@Override
	public void onUp(MotionEvent e) {
		super.onUp(e);

		// The edge scroller is stopped before anything else.
		this.autoScroller.stopScrolling();
		if (this.touching) {
			// After a long-press drag that left a range, the menu and handles appear, and
			// validateAction gets the end that was moving: the end normally, the start when
			// reversed. A collapsed result with the keyboard up is handled as a tap.
			if (!this.editor.getNote().getSelection().isCollapsed()) {
				this.editor.getMenu().showContextMenu();
				this.selectionHandle.setHandlesVisible(true, true);
				final boolean isDefaultEnd = !this.reverseSelection;
				if (isDefaultEnd) {
					this.editor.validateAction(this.editor.getNote().getSelection().getEnd());
				} else {
					this.editor.validateAction(this.editor.getNote().getSelection().getStart());
				}
			} else {
				if (this.editor.isKeyboardShowing()) {
					this.handleTap(e, true);
				}
			}
		} else {
			// After other gestures, a showing caret starts its hide timer.
			if (this.cursorHandler.isShowing()) {
				this.cursorHandler.startHideTimer();
			}
		}
		// The flags are cleared for the next gesture, and scroll listeners are then notified.
		this.touching = false;
		this.dragged = false;
		if (this.editor != null) {
			this.editor.notifyScrollChanged();
		}
	}

	/**
	 * Acts only when no drag, caret touch or handle touch is active. It dismisses menus and
	 * re-shows the caret, handles or image highlight for the current selection, without a context
	 * menu.
	 */
	public void clearSelectionIfIdle() {
		if (!this.dragged && !this.startHandle.isTouchingCaret() && !this.endHandle.isTouchedHandle()) {
			this.editor.getMenu().dismissAll();
			this.showViewBySelection(false, null);
		}
	}
}
