package se.obnetor.epaper.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import se.obnetor.epaper.download.DownloadManager;

import timber.log.Timber;

/**
 * Applies the download network policy on each connectivity change: off Wi-Fi without cellular
 * access only the issues forced over cellular go on, otherwise every unfinished download resumes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return;
        }

        DownloadManager downloadManager = DownloadManager.getInstance(context);
        if (downloadManager.getForceDownloadOnCellular()) {
            Timber.d("On cellular without cellular access, pausing downloads");
            downloadManager.pauseDownloadsAndResumeForced();
        } else {
            downloadManager.resumeAllDownloads();
        }
    }
}
