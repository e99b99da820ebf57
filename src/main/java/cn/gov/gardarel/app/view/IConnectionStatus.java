/*
 * Reports whether a network connection is currently available.
 */
package cn.gov.gardarel.app.view;

public interface IConnectionStatus {
    boolean isOnline();
}
