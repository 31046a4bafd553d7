package se.obnetor.epaper.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import se.obnetor.epaper.download.DownloadManager;

import timber.log.Timber;

/**
 * Applies the download network policy on connectivity changes: off Wi-Fi without cellular access
 * only the issues forced over cellular go on, and once such a network is left the downloads that
 * were paused for it resume.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Kept across receivers, like the downloads it refers to. Only a change of policy acts, so
     * running downloads are not requested again on every broadcast.
     */
    private static boolean sPausedForCellular;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return;
        }

        DownloadManager downloadManager = DownloadManager.getInstance(context);
        if (downloadManager.getForceDownloadOnCellular()) {
            if (!sPausedForCellular) {
                Timber.d("On cellular without cellular access, pausing downloads");
                sPausedForCellular = true;
                downloadManager.pauseDownloadsAndResumeForced();
            }
        } else if (sPausedForCellular) {
            sPausedForCellular = false;
            downloadManager.resumeAllDownloads();
        }
    }
}
