/*
 * Four directions data can travel between server and mobile.
 */
package cn.gov.gardarel.app.util.des;

public enum DataDirection { 
    FROM_SERVER,
    TO_SERVER,
    FROM_MOBILE,
    TO_MOBILE
}
