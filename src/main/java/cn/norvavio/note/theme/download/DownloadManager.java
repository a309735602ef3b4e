/*
 * Single entry point for downloads. Requests and listener registrations are posted to
 * DownloadHandler, tasks run on a pool of at most three threads, and per-key state lives in
 * DownloadKeeping for main-thread reads. The first getInstance call must come from a thread with a
 * Looper, because the handler binds to that thread.
 */
package cn.norvavio.note.theme.download;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载功能封装，提供简单方便地文件下载能力
 */
public class DownloadManager {
    
    static final String TAG = DownloadManager.class.getSimpleName();
    private static DownloadManager instance;
    
    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, which is the
     * thread that first calls getInstance.
     */
    Handler handler = new DownloadHandler( this );
    NoteServiceManager noteService = NoteServiceManager.getInstance();
    List< DownloadListener > listeners = new ArrayList< DownloadListener >();
    private LinkedBlockingQueue< Runnable > workQueue = new LinkedBlockingQueue< Runnable >();
    DownloadKeeping downloadKeeping = new DownloadKeeping();
    /**
     * With an unbounded queue the pool never grows past its core size. At core 0 a single worker
     * is started only when none exists, which is why DownloadTaskMap raises the core to 3 so that
     * three tasks can run at once. A keep-alive of 0 ends idle threads above the core immediately.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor( 0, 3, 0, TimeUnit.MILLISECONDS, workQueue );
    Map< String, DownloadTask > downloadTasks =
            new DownloadTaskMap( this );
    

    private DownloadManager() {
        // do nothing
    }
    
    
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }
    
    
    public DownloadState getDownloadState( String downloadKey ) {
        // The Looper comparison rejects any other thread, because DownloadKeeping is an
        // unsynchronized map that the handler writes.
        if ( Looper.getMainLooper() != Looper.myLooper() ) {
            throw new RuntimeException( "Must be called on the main thread." );
        }
        return downloadKeeping.getState( downloadKey );
    }
    
    
    public void startDownload( DownloadItem downloadItem ) {
        // Returns at once; the duplicate-key check and the MD5 shortcut happen later on the
        // handler thread.
        handler.obtainMessage( DownloadHandler.ev_download, downloadItem ).sendToTarget();
    }
    
    
    public void addListener( DownloadListener listener ) {
        handler.obtainMessage( DownloadHandler.ev_add_listener, listener ).sendToTarget();
    }
    
    
    public void clearDownloadState( String downloadKey ) {
        if ( Looper.getMainLooper() != Looper.myLooper() ) {
            throw new RuntimeException( "Must be called on the main thread." );
        }
        downloadKeeping.remove( downloadKey );
    }
}
