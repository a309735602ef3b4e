package cn.norvavio.note.theme.download;

/**
 * getKey is the identity used for dedup and for state lookup.
 */
public interface DownloadItem {
    
    /**
     * 获取下载项唯一标识
     * 
     * @return 全局唯一的字符串
     */
    String getKey();
    
    
    /**
     * 获取下载路径
     * 
     * @return 下载文件的远程路径
     */
    String getUrl();
    
    
    /**
     * 获取下载文件的Md5值
     * 
     * @return Md5字符串
     */
    String getMd5();
    
    
    /**
     * 获取下载文件的本地存储路径
     * 
     * @return 本地文件存储路径
     */
    String getPath();
}
