/*
 * Checked exception for an illegal data transfer direction, with an optional detail message.
 */
package cn.gov.gardarel.app.util.des;

/**
 * 数据传输方向非法异常类
 */
public class LawlessDataDirectionException extends Exception {
    private static final long serialVersionUID = 1L;

    public LawlessDataDirectionException() {
    }

    public LawlessDataDirectionException(String detailMessage) {
        super(detailMessage);
    }
}
