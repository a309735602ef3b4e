/*
 * Returns the system service that the view's context gives for the name, cast without a check to
 * the type the caller expects.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.core.ValueProvider;

class SystemServiceProvider implements ValueProvider {
    final NoteEditView view;

    SystemServiceProvider(NoteEditView view) {
        this.view = view;
    }

    @Override
    public <T> T getValue(String name) {
        return (T) view.getContext().getSystemService(name);
    }
}
