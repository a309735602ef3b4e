/*
 * Runs every download event on one looper thread, one message at a time: requests, listener
 * changes, and the start, progress, fail and success reports that DownloadTask posts from executor
 * threads all arrive here. The listener list, the task-map removals and DownloadKeeping are
 * therefore changed in a single thread, in the order the messages were posted. A request normally
 * moves through ev_download, ev_start, any number of ev_progress, and then ev_success or ev_fail.
 */
package cn.norvavio.note.theme.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.norvavio.note.base.util.Md5Util;

import java.io.File;

class DownloadHandler extends Handler {
    
    /**
     * Message codes for Message.what; they only need to differ from each other.
     */
    static final int ev_download = 0x1001;
    static final int ev_start = 0x11;
    static final int ev_progress = 0x12;
    static final int ev_success = 0x13;
    static final int ev_fail = 0x14;
    static final int ev_add_listener = 0x0101;
    static final int ev_remove_listener = 0x0102;
    
    /**
     * Owner whose listener list, task map, keeping and handler the cases below read or change.
     */
    final DownloadManager manager;
    
    
    DownloadHandler( DownloadManager manager ) {
        super();
        this.manager = manager;
    }
    
    
    @Override
    public void handleMessage( Message m ) {
        switch ( m.what ) {
            case ev_add_listener:
                DownloadListener downloadListener = (DownloadListener) m.obj;
                // A listener registered twice is kept once, so it is called once per event.
                if ( !manager.listeners.contains( downloadListener ) ) {
                    manager.listeners.add( downloadListener );
                }
                break;
            
            case ev_remove_listener:
                downloadListener = (DownloadListener) m.obj;
                // Removing a listener that was never added leaves the list unchanged.
                manager.listeners.remove( downloadListener );
                break;
            
            case ev_download:
                DownloadItem downloadItem = (DownloadItem) m.obj;
                // A key already in downloadTasks means a task is queued or running, so a repeated
                // request for it is dropped without any callback.
                if ( !manager.downloadTasks.containsKey( downloadItem.getKey() ) ) {
                    File localFile = new File( downloadItem.getPath() );
                    // A file already at the target path with the expected MD5 counts as
                    // downloaded: success is posted and no task is started.
                    if ( localFile.exists()
                            && TextUtils.equals( Md5Util.md5OfFile( localFile ), downloadItem.getMd5() ) ) {
                        manager.handler.obtainMessage( ev_success, downloadItem ).sendToTarget();
                    } else {
                        // ev_start is posted before submit, so it sits in the queue ahead of any
                        // progress or fail message the new task can post, and markReady's reset
                        // runs first.
                        manager.handler.obtainMessage( ev_start, downloadItem ).sendToTarget();
                        DownloadTask downloadTask = new DownloadTask( manager, downloadItem );
                        downloadTask.submit();
                    }
                    
                }
                break;
            
            case ev_start:
                downloadItem = (DownloadItem) m.obj;
                // markReady replaces any earlier state, so a restarted key begins again at
                // progress 0.
                manager.downloadKeeping.markReady( downloadItem.getKey() );
                for ( DownloadListener listener : manager.listeners ) {
                    listener.onStart( downloadItem );
                }
                break;

            case ev_progress:
                downloadItem = (DownloadItem) m.obj;
                // arg1 carries the percentage computed in DownloadTask.onProgress.
                manager.downloadKeeping.setProgress( downloadItem.getKey(), m.arg1 );
                for ( DownloadListener listener : manager.listeners ) {
                    listener.onProgress( m.arg1, downloadItem );
                }
                break;
            
            case ev_fail:
                downloadItem = (DownloadItem) m.obj;
                // Dropping the key lets a later startDownload for the same item create a new task;
                // arg1 is the error code.
                manager.downloadTasks.remove( downloadItem.getKey() );
                manager.downloadKeeping.setStatus( downloadItem.getKey(), DownloadKeeping.DownloadStatus.fail );
                for ( DownloadListener listener : manager.listeners ) {
                    listener.onFail( m.arg1, downloadItem );
                }
                break;
            
            case ev_success:
                downloadItem = (DownloadItem) m.obj;
                // On the cached-file path the key was never added, so this removal has nothing to
                // drop.
                manager.downloadTasks.remove( downloadItem.getKey() );
                manager.downloadKeeping.setStatus( downloadItem.getKey(), DownloadKeeping.DownloadStatus.success );
                for ( DownloadListener listener : manager.listeners ) {
                    listener.onSuccess( downloadItem );
                }
                break;
            
            default:
                
                break;
        }
    }
}
