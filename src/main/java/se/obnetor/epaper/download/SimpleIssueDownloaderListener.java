/*
 * Gives empty bodies for the four download listener callbacks, so a subclass can override only the
 * events it needs.
 */
package se.obnetor.epaper.download;

public class SimpleIssueDownloaderListener implements IssueDownloaderListener {

    @Override
    public void onProgress(int percentDone) {

    }

    @Override
    public void onDownloadDone() {

    }

    @Override
    public void onDownloadPaused() {

    }

    @Override
    public void onDownloadFailed() {

    }
}
