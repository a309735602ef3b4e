/*
 * Owns one instance of each of the five popup menus for a single editor and decides which one to
 * show. showContextMenu shows nothing in preview mode. It shows the selection menu when the
 * selection is not empty. For a collapsed caret it shows the image, audio or text menu, depending
 * on two NoteFileUtil checks. showOnly shows the chosen menu and dismisses the other four.
 * toggleMenu closes the first open menu it finds, or calls showContextMenu when none is open.
 */
package cn.norvavio.note.edit.ui.menu;

import cn.norvavio.note.core.Selection2;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.util.NoteFileUtil;

public class MenuManager {

    NoteEditView editor;
    TextMenu textMenu;
    SelectionMenu selectionMenu;
    BiuMenu biuMenu;
    ImageMenu imageMenu;
    AudioMenu audioMenu;

    /**
     * All five menus are built here with the editor's context, but none of them inflates its
     * layout until its first show.
     */
    public MenuManager(NoteEditView noteEditView) {
        editor = noteEditView;
        textMenu = new TextMenu(noteEditView.getContext(), noteEditView);
        selectionMenu = new SelectionMenu(noteEditView.getContext(), noteEditView);
        biuMenu = new BiuMenu(noteEditView.getContext(), noteEditView);
        imageMenu = new ImageMenu(noteEditView.getContext(), noteEditView);
        audioMenu = new AudioMenu(noteEditView.getContext(), noteEditView);
    }

    /**
     * Matches menus by reference; a null or unknown argument dismisses all five. Dismissing a menu
     * that is already closed does nothing, because PopupMenuBase.dismiss returns early.
     */
    private void showOnly(PopupMenuBase menu) {
        if (textMenu == menu) {
            textMenu.show();
        } else {
            textMenu.dismiss();
        }

        if (selectionMenu == menu) {
            selectionMenu.show();
        } else {
            selectionMenu.dismiss();
        }

        if (biuMenu == menu) {
            biuMenu.show();
        } else {
            biuMenu.dismiss();
        }

        if (imageMenu == menu) {
            imageMenu.show();
        } else {
            imageMenu.dismiss();
        }

        if (audioMenu == menu) {
            audioMenu.show();
        } else {
            audioMenu.dismiss();
        }


    }

    /**
     * 显示相应的上下文菜单
     */
    public void showContextMenu() {
        if (editor.isPreviewMode()) {
            return;
        }

        // A collapsed selection is a caret with no selected range; any other selection gets the
        // selection menu.
        Selection2 selection = editor.getNote().getSelection();
        if (selection.isCollapsed()) {
            // The whole-image check runs first, so when both checks hold, the image menu wins over
            // the audio menu.
            if (NoteFileUtil.isSingleWholeImage(editor.getNote())) {
                showOnly(imageMenu);
            } else if (NoteFileUtil.isSingleImageAtStart(editor.getNote())) {
                showOnly(audioMenu);
            } else {
                showOnly(textMenu);
            }
        } else {
            showOnly(selectionMenu);
        }
    }

    /**
     * 关闭正在显示的弹出框，没有则显示上下文菜单
     */
    public void toggleMenu() {
        // Only the first open menu found, in this order, is closed, and nothing is shown in that
        // call. Because TextMenu and SelectionMenu ignore a show within 200 ms of their own
        // dismiss, a second toggle made right after a close may show nothing.
        if (textMenu != null && textMenu.isShowing()) {
            textMenu.dismiss();
        } else if (selectionMenu != null && selectionMenu.isShowing()) {
            selectionMenu.dismiss();
        } else if (biuMenu != null && biuMenu.isShowing()) {
            biuMenu.dismiss();
        } else if (imageMenu != null && imageMenu.isShowing()) {
            imageMenu.dismiss();
        } else if (audioMenu != null && audioMenu.isShowing()) {
            audioMenu.dismiss();
        } else {
            showContextMenu();
        }
    }

    /**
     * Shows the formatting menu and closes the other four.
     */
    public void showBiuMenu() {
        showOnly(biuMenu);
    }

    /**
     * Shows the selection menu directly, without the checks in showContextMenu; SelectionMenu may
     * still drop the request under its 200 ms rule.
     */
    public void showSelectionMenu() {
        showOnly(selectionMenu);
    }

    /**
     * Closes all five whatever their state, and only the menus that were showing record a new
     * lastDismissTime.
     */
    public void dismissAll() {
        textMenu.dismiss();
        selectionMenu.dismiss();
        imageMenu.dismiss();
        audioMenu.dismiss();
        biuMenu.dismiss();
    }

}
