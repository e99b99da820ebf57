package cn.gov.gardarel.app.net;

/**
 * Parameter handed to {@link AsyncHttpTask#execute}. The request lives entirely in the task's url,
 * so it carries nothing.
 */
public class ReqParam {

}
