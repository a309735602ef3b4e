/*
 * Mutable progress and status for one key. The object returned by getDownloadState changes in
 * place until markReady swaps in a new one.
 */
package cn.norvavio.note.theme.download;

public class DownloadState {
    
    final DownloadKeeping keeping;
    public int progress;
    public DownloadKeeping.DownloadStatus status;
    
    
    public DownloadState( DownloadKeeping keeping, int progress, DownloadKeeping.DownloadStatus status ) {
        super();
        this.keeping = keeping;
        this.progress = progress;
        this.status = status;
    }
}
