/*
 * View callbacks for a request: progress shown and hidden, success with data, failure and cancel.
 */
package cn.gov.gardarel.app.view;

public interface IHttpView extends IBaseView {

    void onCancelGet();

    void onGetFailed(String msg);

    void onGetSeccuss(Object data);

    void showProgress();

    void dismissProgress();
}
