/*
 * A text key listener that turns mapped key codes into editor commands. A mapped key is swallowed
 * on key down, and its command name goes to the EditActionHandler on key up. Unmapped keys go
 * through TextKeyListener as usual.
 */
package cn.norvavio.note.edit.input;

import android.text.Editable;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;

import cn.norvavio.note.edit.action.EditActionHandler;

public class CommandKeyListener extends TextKeyListener {
    EditActionHandler commandTarget;
    private HashMap<Integer, String> keyCommands = new HashMap<>();

    public CommandKeyListener(EditActionHandler _commandTarget) {
        super(TextKeyListener.Capitalize.NONE, false);
        commandTarget = _commandTarget;
        // Key code 66 is the only mapping. Adding entries here binds more keys to command names.
        keyCommands.put(66, "ID_INSERT_PARAGRAPH");
    }

    private boolean hasCommand(KeyEvent keyEvent) {
        return keyCommands.get(keyEvent.getKeyCode()) != null;
    }

    private void runCommand(KeyEvent keyEvent) {
        String commandName = keyCommands.get(keyEvent.getKeyCode());
        if (commandName != null) {
            commandTarget.handleAction(commandName);
        }
    }

    @Override
    public int getInputType() {
        return super.getInputType() | 1 | 0x20000 | 0x4000;
    }

    @Override
    public boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        boolean hasCommand = hasCommand(keyEvent);
        // A mapped key returns true without reaching the superclass. Every other key reaches
        // super.onKeyDown, because both remaining branches make the same call whatever keyCode is.
        return hasCommand ? true : (hasCommand || !(keyCode == 4 || keyCode == 111)) ? super.onKeyDown(view, editable, keyCode, keyEvent) : super.onKeyDown(view, editable, keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent keyEvent) {
        // The command fires on key up, and the event is still passed on, so a mapped key both runs
        // its command and gets the default key-up handling.
        runCommand(keyEvent);
        return super.onKeyUp(view, editable, keyCode, keyEvent);
    }


}
