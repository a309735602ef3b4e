/*
 * Runs one download on an executor thread and turns the note service's callbacks into handler
 * messages. submit registers the task in downloadTasks and queues it. run asks the service to
 * fetch the item's URL into its path with the expected MD5, but only when a user is logged in.
 * onProgress reports percentages, onError maps the failure to a code, and onStart extracts the
 * file into its own directory and reports success or code 259.
 */
package cn.norvavio.note.theme.download;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.sendlog.ZipUtils;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.StorageUtils;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.io.File;
import java.io.IOException;

class DownloadTask extends NoOpListener implements Runnable {
    
    final DownloadManager manager;
    DownloadItem item;
    
    
    public DownloadTask( DownloadManager manager, DownloadItem item ) {
        this.manager = manager;
        this.item = item;
    }
    
    
    @Override
    public void onStart() {
        String filePath = item.getPath();
        try {
            // The archive is removed in finally whether extraction succeeds or fails, including
            // after the return in catch.
            ZipUtils.unzipFile( filePath, new File( filePath ).getParent() );
            manager.handler.obtainMessage( DownloadHandler.ev_success, item ).sendToTarget();
        } catch ( IOException e ) {
            e.printStackTrace();
            // 259: unzip failed
            manager.handler.obtainMessage( DownloadHandler.ev_fail,
                    259, 259, item )
                    .sendToTarget();
            return;
        } finally {
            new File( filePath ).delete();
        }
    }
    

    @Override
    public void onError( int errorCode, String errorString ) {
        File targetFile = new File( item.getPath() );
        
        // Codes are chosen as follows: no network gives 257; network up but less than 5 MiB free
        // in the target's directory gives 258; otherwise the service's code passes through
        // unchanged.
        if ( NetworkUtil.isNetworkAvailable( AppContext.getContext() ) ) {
            try {
                long online = StorageUtils
                        .getAvailableStorage( targetFile.getParentFile().getPath() );
                // A value of -1 means free space could not be read, and the service code is kept;
                // 1024*1024*5 is 5,242,880 bytes.
                if ( online != -1 && online < 1024 * 1024 * 5 ) {
                    // 258: not enough free space
                    errorCode = 258;
                    AppLog.warning( DownloadManager.TAG, "free space not enough" );
                }
            } catch ( Exception e ) {
                // Any failure here, such as a path with no parent directory, is only printed and
                // leaves errorCode as it was received.
                e.printStackTrace();
            }
        } else {
            // 257: network unavailable
            errorCode = 257;
            AppLog.warning( DownloadManager.TAG, "network error" );
        }
        // The code goes in both arg1 and arg2; DownloadHandler reads only arg1.
        manager.handler.obtainMessage( DownloadHandler.ev_fail, errorCode, errorCode, item )
                .sendToTarget();
        // The partial file is deleted after the message is posted, so a retry starts without it.
        targetFile.delete();
    }
    
    
    @Override
    public void onProgress( long currentProgress, long totalProgress ) {
        // The multiplication happens in long before the cast. For example, 3,000 of 12,000 bytes
        // gives 300,000/12,000 = 25. A total of 0 throws ArithmeticException.
        int progress = (int) ( ( currentProgress * 100 ) / totalProgress );
        AppLog.warning( DownloadManager.TAG, "onProgress:" + currentProgress + " ,"
                + totalProgress + " ," + progress );
        manager.handler.obtainMessage( DownloadHandler.ev_progress, progress, progress, item )
                .sendToTarget();
    }
    
    
    public void submit() {
        String downloadKey = item.getKey();
        // The map entry goes in before execute, so DownloadTaskMap has already raised the core
        // pool size when the executor decides whether to start a new thread.
        if ( !manager.downloadTasks.containsKey( downloadKey ) ) {
            manager.downloadTasks.put( downloadKey, this );
            manager.executor.execute( this );
            AppLog.warning( DownloadManager.TAG,
                    "submit downloadKey:" + item.getKey() + ", downloadMap size:"
                            + manager.downloadTasks.size() );
        }
    }

    
    @Override
    public void run() {
        // When no user is logged in, nothing is downloaded and the task fails, which takes the key
        // out of downloadTasks and tells the listeners.
        if ( manager.noteService.isLoggedIn() ) {
            // The skin storage credentials are asked for with the session token.
            String token = manager.noteService.getCurrentUser().getToken();
            manager.noteService.downloadFile( token, item.getUrl(), item.getPath(), item.getMd5(),
                    this );
        } else {
            manager.handler.obtainMessage( DownloadHandler.ev_fail, -1, -1, item ).sendToTarget();
        }
    }
}
