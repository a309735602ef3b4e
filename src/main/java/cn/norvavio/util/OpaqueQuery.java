/*
 * A Query built with the same string for both constructor arguments that reports itself as opaque.
 */
package cn.norvavio.util;

class OpaqueQuery extends Query {
    public OpaqueQuery(final String query) { super(query, query); }

    @Override
    boolean isOpaque() { return true; }
}
