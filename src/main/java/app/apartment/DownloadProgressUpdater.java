/*
 * Runnable that refreshes a progress bar and its label from a shared downloaded counter and a
 * fixed total; it reads the counter only when it runs, so each run shows the latest count.
 */
package app.apartment;

import android.widget.ProgressBar;
import android.widget.TextView;

import localization.Localizer;
import kotlin.jvm.internal.Ref;

public final class DownloadProgressUpdater implements Runnable {
    public final ProgressBar progressBar;
    public final Ref.LongRef downloaded;
    public final long total;
    public final TextView label;

    public DownloadProgressUpdater(ProgressBar progressBar, Ref.LongRef downloaded, long total, TextView label) {
        this.progressBar = progressBar;
        this.downloaded = downloaded;
        this.total = total;
        this.label = label;
    }

    @Override
    public final void run() {
        // Integer percent, truncated: 512 of 2048 gives 25; total must be non-zero or the division
        // throws ArithmeticException.
        int i = (int) ((this.downloaded.element * 100) / this.total);
        ProgressBar progressBar = this.progressBar;
        progressBar.setProgress(i);
        TextView textView = this.label;
        // The label reads the bar's stored progress back, so both show the same number, with
        // Turkish and English texts passed to Localizer.
        textView.setText(Localizer.text(androidx.activity.g_2.e(progressBar.getProgress(), "İndiriliyor... %"), "Downloading... " + progressBar.getProgress() + "%"));
    }
}
