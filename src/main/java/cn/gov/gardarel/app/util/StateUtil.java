/*
 * Turns short numeric string codes into Chinese display labels: one lookup for order states and
 * one for line names. Each compares the code by exact string equality and falls back to an empty
 * string when nothing matches.
 */
package cn.gov.gardarel.app.util;

/**
 * 工具类
 */
public class StateUtil {

    /**
     * 根据订单状态码返回名字
     */
    public static String getOrderState(String state) {
        // Stays empty for any code outside 0 to 7, so callers get "" rather than null. state must
        // not be null, because equals is called on it.
        String result = "";
        // Matching is exact: "03" or " 3" matches nothing and returns "".
        if (state.equals("0")) {
            result = "暂存";
        } else if (state.equals("1")) {
            result = "提交";
        } else if (state.equals("2")) {
            result = "审核";
        } else if (state.equals("3")) {
            result = "生产/采购中";
        } else if (state.equals("4")) {
            result = "采购完成";
        } else if (state.equals("5")) {
            result = "派送中";
        } else if (state.equals("6")) {
            result = "用户签收";
        } else if (state.equals("7")) {
            result = "接单";
        }
        return result;
    }

    /**
     * 获取线路名称
     */
    public static String getLineName(String lineCode) {
        // Codes 1 to 8 map to names and anything else yields "".
        String result = "";
        // lineCode must not be null, since equals is called on it. For example, "8" returns 射阳线
        // rather than a numbered line name.
        if (lineCode.equals("1")) {
            result = "一号线";
        } else if (lineCode.equals("2")) {
            result = "二号线";
        } else if (lineCode.equals("3")) {
            result = "三号线";
        } else if (lineCode.equals("4")) {
            result = "四号线";
        } else if (lineCode.equals("5")) {
            result = "五号线";
        } else if (lineCode.equals("6")) {
            result = "六号线";
        } else if (lineCode.equals("7")) {
            result = "七号线";
        } else if (lineCode.equals("8")) {
            result = "射阳线";
        }
        return result;
    }
}
