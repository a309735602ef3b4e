/*
 * Map of pending DownloadTasks by download key, whose writes also resize DownloadManager's
 * executor.
 */
package cn.norvavio.note.theme.download;

import cn.norvavio.note.base.AppLog;

import java.util.concurrent.ConcurrentHashMap;

// Raises the executor's core pool size when a task is added and lowers it once the map is empty.
class DownloadTaskMap extends ConcurrentHashMap {
    
    final DownloadManager manager;
    
    
    DownloadTaskMap( DownloadManager manager ) {
        super();
        this.manager = manager;
    }
    
    
    public DownloadTask putTask( String downloadKey, DownloadTask downloadTask ) {
        try {
            // The resize sits in finally, so it runs after the put and even when the put throws,
            // for example on a null key.
            return (DownloadTask) super.put( downloadKey, downloadTask );
        } finally {
            if ( manager.executor.getCorePoolSize() < 3 ) {
                manager.executor.setCorePoolSize( 3 );
                AppLog.error( DownloadManager.TAG, "set core pool max size" );
            }
        }
    }
    
    
    @Override
    public Object put( Object o, Object o2 ) {
        // This raw-typed override routes ordinary put calls, such as the one in
        // DownloadTask.submit, through putTask.
        return putTask( (String) o, (DownloadTask) o2 );
    }
    
    
    @Override
    public boolean remove( Object o, Object o2 ) {
        try {
            return super.remove( o, o2 );
        } finally {
            // When this two-argument remove leaves the map empty, the core drops to 0, and with a
            // keep-alive of 0 the idle workers then end.
            if ( isEmpty() && manager.executor.getCorePoolSize() > 0 ) {
                manager.executor.setCorePoolSize( 0 );
                
                
                AppLog.error( DownloadManager.TAG, "set core pool min size" );
            }
        }
    }
}
