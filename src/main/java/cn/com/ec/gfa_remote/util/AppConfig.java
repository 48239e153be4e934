package cn.com.ec.gfa_remote.util;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * 应用程序变量
 */
@SuppressWarnings("HardCodedStringLiteral")
public final class AppConfig {
    /**
     * 本次触摸中是否已长按
     */
    public static boolean longPressed = false;
    /**
     * 长按后是否已拖动
     */
    public static boolean longPressDragged = false;
    /**
     * 是否正在双击
     */
    public static boolean doubleTapping = false;
    /**
     * image quality
     */
    public static int quality = 0;
    /**
     * screen mode
     */
    public static int mode = 0;
    /**
     * 是否显示键盘工具条
     */
    public static boolean showToolbar = false;
    /**
     * 是否开启声音
     */
    public static boolean soundEnabled = false;
    /**
     * 当前使用的账号名
     */
    public static String userName = "";
    /**
     * 当前使用的账号密码
     */
    public static String password = "";
    /**
     * current server id
     */
    public static String serverId = "0";
    /**
     * 记录鼠标位置
     */
    public static PointF lastTouchPoint = new PointF();
    /**
     * has the session screen ended? The connection loop stops once it is set.
     */
    public static boolean sessionEnded = false;
    /**
     * keep alive after disconnected with server
     */
    public static boolean keepAlive = false;
    /**
     * last error message
     */
    public static String lastError = "";
    /**
     * retry count to connect remote server
     */
    public static int retryCount = 0;
    /**
     * server address
     */
    public static String hostAddress = "";
    /**
     * gateway address
     */
    public static String gatewayAddress = "";
    /**
     * domain name
     */
    public static String domainName = "";
    /**
     * 代理地址
     */
    public static String proxyAddress = "";
    /**
     * 代理用户名
     */
    public static String proxyUser = "";
    /**
     * 代理密码
     */
    public static String proxyPassword = "";
    /**
     * 输入法是否刚提交了文本
     */
    public static boolean textCommitted = false;
    /**
     * device id
     */
    public static String deviceId = "";
    /**
     * 加入服务器的操作名称
     */
    public static String addServerAction = "addserver";
    /**
     * 修改服务器的操作名称
     */
    public static String modifyServerAction = "modifyserver";
    /**
     * 服务器端口
     */
    public static int serverPort = 11111;
    /**
     * 控制客户端显示提示文字语言
     */
    public static String language = "";
    /**
     * 帐号
     */
    public static String accountKey = "";
    /**
     * 令牌
     */
    public static String tokenValue = "";
    /**
     * session id
     */
    public static String sessionId = "";

    // 默认图片质量和模式
    static {
        // Static initializers run in textual order, so this runs after the field's "= 0" and
        // leaves quality at 59. If this block were moved above the field declaration, the field
        // initializer would run later and reset quality to 0. Fields declared below this block,
        // such as pixelFormat and rdpPort, are not yet set while it runs.
        quality = 59;
        // This repeats the declared default of 0, so mode stays 0 at class load.
        mode = 0;
    }

    /**
     * 图片格式
     */
    public static Bitmap.Config pixelFormat = Bitmap.Config.RGB_565;
    /**
     * 图片压缩品质
     */
    public static int compressQuality = 50;
    /**
     * rdp service port
     */
    public static int rdpPort = 3389;
    /**
     * AppShell executable path
     */
    public static String appShellPath = "C:\\Virtual Application Cloud Platform\\AppShell\\AppShell.exe ";
}
