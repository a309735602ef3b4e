/*
 * Keeps the latest state of each download key in an unsynchronized ArrayMap. DownloadHandler
 * writes it, and DownloadManager reads or clears it behind main-thread checks.
 */
package cn.norvavio.note.theme.download;

public class DownloadKeeping {
    
    private android.support.v4.util.ArrayMap< String, DownloadState > states =
            new android.support.v4.util.ArrayMap< String, DownloadState >();
    
    
    /**
     * Returns null for a key that was never reported or was cleared by remove.
     */
    public DownloadState getState( String downloadKey ) {
        return states.get( downloadKey );
    }
    
    
    /**
     * Creates a state on the first report and otherwise updates the same object in place, so
     * anyone holding it sees the new value.
     */
    public void setProgress( String key, int currentProgress ) {
        DownloadState downloadState = states.get( key );
        if ( downloadState == null ) {
            downloadState = new DownloadState( this, currentProgress, DownloadStatus.progress );
            states.put( key, downloadState );
        } else {
            downloadState.progress = currentProgress;
            downloadState.status = DownloadStatus.progress;
        }
    }
    
    
    /**
     * Keeps the stored progress: after setProgress(k, 40) and then setStatus(k, fail), the state
     * reads 40 and fail.
     */
    public void setStatus( String key, DownloadStatus status ) {
        DownloadState downloadState = states.get( key );
        if ( downloadState == null ) {
            downloadState = new DownloadState( this, 0, status );
            states.put( key, downloadState );
        } else {
            downloadState.status = status;
        }
    }
    
    
    public void markReady( String key ) {
        states.put( key, new DownloadState( this, 0, DownloadStatus.ready ) );
    }
    
    
    public void remove( String key ) {
        states.remove( key );
    }
    
    
    public enum DownloadStatus {
        ready,
        progress,
        success,
        fail,
    }
}
