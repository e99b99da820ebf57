/*
 * Callback that receives a network request's result as a string.
 */
package cn.gov.gardarel.app.view;

public abstract class INetCallBack {
    public abstract void onComplete(String result);
}
