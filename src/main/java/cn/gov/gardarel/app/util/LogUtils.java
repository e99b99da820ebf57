package cn.gov.gardarel.app.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

/**
 * 日志工具类
 * <p>
 * 封装系统日志输出类
 */
public class LogUtils {
    /**
     * These values mirror android.util.Log priorities, so a message is emitted only when its
     * constant is at least mLevel.
     */
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG   = Log.DEBUG;
    public static final int INFO    = Log.INFO;
    public static final int WARN    = Log.WARN;
    public static final int ERROR   = Log.ERROR;
    public static final int ASSERT  = Log.ASSERT;

    private static boolean sSaveToFile = false;
    private static String sCommand = "logcat -v time -f";
    /**
     * Defaults to VERBOSE, so every message passes until setLevel raises the threshold; a level
     * above ASSERT silences all methods here.
     */
    private static int mLevel = VERBOSE;

    public static boolean isSaveToFile() {
        return sSaveToFile;
    }

    /**
     * 开启保存Android系统日志输出至指定文件功能
     *
     * @param command
     * Android系统LogCat命令，其中需包含 -f 参数 <p>
     * 例如：logcat -v time -f
     * @param fileName
     * 保存文件路径
     * @return
     * 返回安卓进程
     */
    public static Process saveToFile(final String command, final String fileName) {
        Process p = null;
        // The flag is set before exec runs, so it stays true even when the logcat process fails to
        // start.
        sSaveToFile = true;
        try {
            sCommand = TextUtils.isEmpty(command) ? "logcat -v time -f" : command;
            // The file name is appended with no separator, so the command must end with a space or
            // the -f flag joins the path.
            p = Runtime.getRuntime().exec(sCommand + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return p;
    }

    /**
     * 更改Android系统Log日志命令
     *
     * @param command
     * Android系统LogCat命令，其中需包含 -f 参数 <p>
     * 例如：logcat -v time -f
     * @return
     * 返回安卓进程
     */
    public static Process setLogCatCommand(final String command) {
        Process process = null;
        try {
            sCommand = TextUtils.isEmpty(command) ? "logcat -v time -f" : command;
            // Unlike saveToFile, no file name is appended, so a command ending in -f starts logcat
            // without a target.
            process = Runtime.getRuntime().exec(sCommand);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return process;
    }

    /**
     * 得到当前Log日志输出级别
     */
    public static int getLevel() {
        return mLevel;
    }

    /**
     * 设置Log日志输出级别
     *
     * @param level Log输出级别
     */
    public static void setLevel(int level) {
        mLevel = level;
    }

    /**
     * 发送一个详细的日志信息
     *
     * @param  tag       日志标签
     * @param  msg       消息内容
     *
     * @return int
     * 返回日志标识
     */
    public static int v(String tag, String msg) {
        // When filtered out the method returns 0 instead of the byte count Log would report.
        return VERBOSE >= mLevel ? Log.v(tag, msg) : 0;
    }

    /**
     * 发送一个详细的日志信息
     *
     * @param  tag       日志标签
     * @param  msg       消息内容
     * @param  tr        抛出错误对象的消息内容，可为空
     *
     * @return int
     * 返回日志标识
     */
    public static int v(String tag, String msg, Throwable tr) {
        return VERBOSE >= mLevel ? Log.v(tag, msg, tr) : 0;
    }

    /**
     * 发送一条调试信息的日志
     *
     * @param  tag       日志标签
     * @param  msg       消息内容
     *
     * @return int
     * 返回日志标识
     */
    public static int d(String tag, String msg) {
        return DEBUG >= mLevel ? Log.d(tag, msg) : 0;
    }

    /**
     * 发送一条调试信息的日志
     *
     * @param  tag       日志标签
     * @param  msg       消息内容
     * @param  tr        抛出错误对象的消息内容，可为空
     *
     * @return int
     * 返回日志标识
     */
    public static int d(String tag, String msg, Throwable tr) {
        return DEBUG >= mLevel ? Log.d(tag, msg, tr) : 0;
    }

    /**
     * 发送一条应用消息信息的日志
     *
     * @param  tag       日志标签
     * @param  msg       消息内容
     *
     * @return int
     * 返回日志标识
     */
    public static int i(String tag, String msg) {
        return INFO >= mLevel ? Log.i(tag, msg) : 0;
    }

    /**
     * 发送一条应用消息信息的日志
     *
     * @param  tag       日志标签
     * @param  msg       消息内容
     * @param  tr        抛出错误对象的消息内容，可为空
     *
     * @return int
     * 返回日志标识
     */
    public static int i(String tag, String msg, Throwable tr) {
        return INFO >= mLevel ? Log.i(tag, msg, tr) : 0;
    }

    /**
     * 发送一条应用错误信息的日志
     *
     * @param  tag       日志标签
     * @param  msg       消息内容
     *
     * @return int
     * 返回日志标识
     */
    public static int e(String tag, String msg) {
        return ERROR >= mLevel ? Log.e(tag, msg) : 0;
    }

    /**
     * 发送一条应用错误信息的日志
     *
     * @param  tag       日志标签
     * @param  msg       消息内容
     * @param  tr        抛出错误对象的消息内容，可为空
     *
     * @return int
     * 返回日志标识
     */
    public static int e(String tag, String msg, Throwable tr) {
        return ERROR >= mLevel ? Log.e(tag, msg, tr) : 0;
    }

    /**
     * 发送一条应用警告信息的日志
     *
     * @param  tag       日志标签
     * @param  msg       消息内容
     *
     * @return int
     * 返回日志标识
     */
    public static int w(String tag, String msg) {
        return WARN >= mLevel ? Log.w(tag, msg) : 0;
    }

    /**
     * 发送一条应用警告信息的日志
     *
     * @param  tag       日志标签
     * @param  tr        抛出错误对象的消息内容，可为空
     *
     * @return int
     * 返回日志标识
     */
    public static int w(String tag, Throwable tr) {
        // This overload has no message text; only the throwable is logged.
        return WARN >= mLevel ? Log.w(tag, tr) : 0;
    }

    /**
     * 发送一条应用警告信息的日志
     *
     * @param  tag       日志标签
     * @param  msg       消息内容
     * @param  tr        抛出错误对象的消息内容，可为空
     *
     * @return int
     * 返回日志标识
     */
    public static int w(String tag, String msg, Throwable tr) {
        return WARN >= mLevel ? Log.w(tag, msg, tr) : 0;
    }
}
