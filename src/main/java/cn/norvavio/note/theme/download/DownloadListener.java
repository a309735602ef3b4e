/*
 * Callbacks from DownloadHandler, run on its looper thread in the order the listeners were added.
 */
package cn.norvavio.note.theme.download;

public interface DownloadListener {
    
    void onStart( DownloadItem item );
    
    
    void onProgress( int progress, DownloadItem item );
    
    
    void onFail( int errorCode, DownloadItem item );
    
    
    void onSuccess( DownloadItem item );
}
