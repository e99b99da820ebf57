/*
 * Callbacks that let version checking update a view. They cover check progress and failure, a
 * version dialog given a title and a message, then download progress, failure and cancellation.
 */
package cn.gov.gardarel.app.view;

public interface ICheckLastVersionView extends IBaseView {

    void onCheckVersionFailed(String msg);

    void onCheckVersionProgress();

    void onCancelCheckVersionProgress();

    void showViesionInfoDialog(String title, String message);

    void onDownloadFailed(String msg);

    void showDownloadProgress(int max, int currentProgress);

    void dismissDownloadProgress();

    void onCancelDownload();

    void onDismissGetVersionProgress();
}
