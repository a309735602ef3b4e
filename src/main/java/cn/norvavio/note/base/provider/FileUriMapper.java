package cn.norvavio.note.base.provider;

import android.net.Uri;

import java.io.File;

/**
 * Translates a {@link File} to and from a {@link Uri}.
 */
interface FileUriMapper {

    /**
     * Return a URI for a given {@link File}.
     * 
     * @param file A File pointing to a filesystem location
     * @return A URI for the given file.
     */
    public Uri toUri(File file);


    /**
     * Return the {@link File} for a given URI.
     * 
     * @param uri A uri 
     * @return The file of the given URI.
     */
    public File toFile(Uri uri);
}
