package se.obnetor.epaper.download;

/**
 * Hears how the download of an issue's files goes.
 */
public interface IssueDownloaderListener {

    void onProgress(int percentDone);

    void onDownloadDone();

    void onDownloadFailed();

    void onDownloadPaused();
}
