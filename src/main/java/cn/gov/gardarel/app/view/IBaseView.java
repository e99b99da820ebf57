/*
 * Base view contract for reporting that no network is available.
 */
package cn.gov.gardarel.app.view;

public interface IBaseView {
    void showNoNetWorkErrorMsg();
}
