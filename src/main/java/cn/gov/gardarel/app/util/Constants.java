/*
 * Holds shared string and number settings read elsewhere: key names for SharedPreferences entries,
 * file names used for downloads, server request addresses and paging size. All members are static,
 * so readers reach them through the class and need no instance. Most address fields are not final
 * and can be reassigned at run time, but SERVER_URL is built from IP and PORT only once, during
 * class initialisation.
 */
package cn.gov.gardarel.app.util;

public class Constants {

    public static final String[] state = {"0", "1", "2", "3", "4", "5", "6", "7"};

    public static final  String isFristHomeSP = "isFristHomeSharedPreferences";
    //存储登录的常数
    public static final  String saveUserId = "saveUserIdSharedPreferences";
    public static final String saveBackHome = "saveBackHomeSharedPreferences";
    //首页订单存储

    public static final String saveOrderSP = "saveOrderSharedPreferences";
    public static final String TitleHomeSP ="TitleHomeSPSharedPreferences";
    //存储服务功能更新
    public static final String AutoUpdateAction = "autoUpdate.action?";

    /**
     * DownloadTask appends this to AsyncFileUtil.SD_PATH and uses the result as the directory its
     * downloads are written into.
     */
    public static final String APKPATH = "JSRC_1.1.apk";
    public static final String APK_NAME = "JSRC_1.0.apk";


    //ONE_更新的接口
    public static String REQUEST_URL_one = "http://192.168.1.110:8080/wcm/androidServlet?";
    //更新的接口
    public static String REQUEST_URL = "http://203.0.113.16:8080/wcm/androidServlet?";
    //信息发布
    public static String REQUEST_URL_InfoPublic = "http://203.0.113.119:8080/wcm/wshd/getListJson.jsp?";
    //信息发布关注
    public static String REQUEST_InfoPublic_Focus = "http://203.0.113.119:8080/wcm/wshd/addAttention.jsp?";
    //信息发布详情
    public static String REQUEST_URL_InfoPublic_details = "http://203.0.113.119:8080/wcm/wshd/getDetailJson.jsp?";
    public static String REQUEST_URL_Ongoing = "http://203.0.113.18/jszxft/forum/forumRunning?";
    //查询
    public static String SEARCH_REQUEST_URL = "http://203.0.113.16:8080/mobilesearch/mobilesearch.jsp?";
    //服务升级
    public static String REQUEST_URL_UPApp ="http://203.0.113.16:8080/wcm/wcm_appszf/AppVersion.jsp?";
    //共建共享首页
    public static String SEARCH_SHOUYE_URL = "http://203.0.113.16:8080/wcm/wcm_appszf/shouye.jsp";
    public static String SEARCH_ZXFT_URL  = "http://203.0.113.16:8080/wcm/wcm_appszf/zxft.jsp?";
    //资金报料
    public static String ZJBL_URL  = "http://203.0.113.16:8080/wcm/wcm_appszf/zjbl.jsp";
    //连接服务器
    public static String PORT = "8888";
    public static String IP = "203.0.113.45";
    /**
     * String.format runs when the class is loaded, so later changes to IP or PORT are not
     * reflected here unless SERVER_URL is rebuilt as well.
     */
    public static String SERVER_URL = String.format("http://%s:%s/yczc/mobile/", IP, PORT);
    //动态页面的条数
    public static int PAGE_SIZE = 10;
    public static String THIS_APP_PACKAGE_NAME = "cn.gov.gardarel.app";
    //线上发表的服务器地址
    public static String Ongoing_URL = "http://203.0.113.18/jszxft/forum/forumRunningDetail?";
    //SP文件的存储
    public final static String SP_NAME = "textsize_sp";
}
