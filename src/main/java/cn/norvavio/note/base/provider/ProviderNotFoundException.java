/*
 * Unchecked exception with a fixed message, so callers need not declare it.
 */
package cn.norvavio.note.base.provider;

public class ProviderNotFoundException extends RuntimeException {

    public ProviderNotFoundException() {
        super("Provider not found!");
    }
}
