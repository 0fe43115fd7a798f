/*
 * Gathers app-wide constants in nested objects: service base URLs, cache paths, stored-value and
 * intent keys, fragment tags, video type codes, news category ids and control command builders.
 * Most values are const strings. PATH reads GlobalApplication.context on first access, so it must
 * not be touched before that context is set. IOT reads JVM system properties once, when the object
 * is first initialized. ControlProtocol joins pieces into one command string without checking
 * their lengths, so callers must pass fields of the expected width.
 */
package com.dalmedor.janrisun.farmingservice.app

import android.os.Environment

import java.io.File

object Constant {

    //基地API
    const val BASE_URL = "http://203.0.113.10:8080/scgl/"
    /**
     * A Retrofit base URL must end in a slash so that relative paths such as gatherData/...
     * resolve under it; this also holds for PHP_SERVICE_URL and BASE_URL.
     */
    const val IOT_URL = "http://iot.example/api/"
    const val PHP_SERVICE_URL = "http://phpservice.example/"

    const val DATA_FORMAT = "json"
    //数据缓存文件夹
    object PATH {
        val PATH_DATA = GlobalApplication.context.cacheDir.absolutePath + File.separator + "data"
        /**
         * This path is joined with a literal slash, unlike PATH_DATA, and names a NetCache folder
         * inside the data folder.
         */
        val PATH_CACHE = PATH_DATA + "/NetCache"
        val PATH_SDCARD = Environment.getExternalStorageDirectory().absolutePath + File.separator + "appfolder" + File.separator + "CommanderApp"
    }
    // IMG地址
    object IMG {
        val PARAM_IMG = "http://iot.example/image/paramIcon/"
    }

    object url{
        /**
         * A format call fills the %s with the vccutsno value.
         */
        const val TRANCE_URL = "http://203.0.113.10:8080/scgl/a/t/tRecovery/qrcode?vccutsno=%s"
    }
    // 设备类型
    object VIDEO {
        /**
         * Device types are zero-padded strings, so "0002" never matches "2" in an equals check.
         */
        val DAHUA = "0002"
        val HAIKANG = "0003"
        val HAIKANG_PLATFORM = "0004"
        val JNB = "0005"
        val STREAM = "0006"
        val HAIKANG_RTMP = "0007"
        val MUDU = "3000"
    }
    // Iot控制平台
    object IOT {
        // Settings control.address / control.port point a run at another control server
        val ADDRESS: String = System.getProperty("control.address", "203.0.113.22")
        /**
         * Integer.getInteger falls back to 50004 when the property is absent or is not a valid
         * integer.
         */
        val PORT: Int = Integer.getInteger("control.port", 50004)
        val SCENE = "scene"
    }
    // 海康平台
    object HikPlatform{
        val SERVER_ADDR = "http://203.0.113.66"
    }
    // JNB
    object JNB_video {
        val URL = "http://icam.6636.net/videos.php?id=YOUR_CAMERA_ID"
    }
    // SharedPreference名称
    const val SHARED_PREFERENCE_NAME = "k_android"
    // 是否有极光权限
    const val HAS_SET_JPUSH = "has_set_jpush"
    //用户信息
    const val USER = "user"
    /**
     * Stored values are looked up under these key names, so renaming a key orphans data saved
     * under the old name.
     */
    const val GROUP_INFO = "group_info"
    // 用户登录三大码
    const val COMPANY_CODE = "company_code"
    const val USER_CODE = "user_code"
    const val BASE_CODE = "base_code"
    const val COMPANY_NAME = "company_name"
    // Fragment Tag
    object fragment {
        const val HOME = "MainFragment"
        const val USER_LIST = "UserListFragment"
        const val RELEASE = "ReleaseFragment"
        const val COLLECT = "CollectFragment"
        const val SET = "SetFragment"
        const val LOGIN = "LoginFragment"
        const val REGISTER = "RegisterFragment"
        const val ABOUT = "AboutFragment"
        const val READ_ARTICLE = "ReadArticleFragment"
        const val USER_INFO = "UserInfoFragment"
        const val EDIT_USER_INFO = "EditUserInfoFragment"
        const val CHANGEPASSWORDFRAGMENT = "ChangePasswordFragment"
    }
    const val INTENT_DATA = "intent_data"
    // 是否是第一次使用APP
    const val IS_FIRST_IN = "is_first_in"
    const val FIRST_IN_GROUP = "first_in_group"

    // 计划编号，地块编号，地块名
    const val PLAN_NO = "plan_no"
    const val PLOT_CODE = "plot_code"
    const val PLAN_NAME = "plan_name"
    const val PLOT_NAME = "plot_name"
    const val SESSIONID = "sessionid"

    object newsType {
        const val LAND_CIRCULATION = "land_circulation"
        const val KIND_CHOOSE = "kind_choose"
        const val TRANCE = "trance"
        const val AGRICULTURE_RURALAREAS_FARMERS = "agriculture_ruralareas_farmers"
        const val NEWS_TITLE = "news_title"
        const val NEWS_TYPE = "news_type"
    }
    object AGRICULTURE_RURALAREAS_FARMERS_NEWS {
        val AGRICULTURE_RURALAREAS_FARMERS_URL =
                "http://203.0.113.10:8080/nqfwpt/mcms/article/list.do"
        val AGRICULTURAL_MATERIALS = "167"//农资信息
        val NONGQING_WARNING = "171"//农情预警
        val PRICE = "157"//价格行情
        val POLICIES_REGULATIONS = "159"//政策法规
        val AGRICULTURE_TECHNOLOGY = "162"//农业技术
        /**
         * A format call fills the three placeholders in the order pageNo, pageSize,
         * basicCategoryId, where the last comes from the ids above; for example, 1, 10 and PRICE
         * give pageNo=1, pageSize=10 and basicCategoryId=157.
         */
        val NONGQING_WARNING_URL =
                "http://203.0.113.10:8080/nqfwpt/mcms/article/list.do?pageNo=%s&pageSize=%s&basicCategoryId=%s"
        val NEWS_DETAIL_URL =
                "http://203.0.113.10:8080/nqfwpt/articleDetail.do?articleId=%s"
    }
    // 土地流转
    const val LAND_CIRCULATION_DETAIL_URL =
            "http://203.0.113.10:8080/nqfwpt/landMobileDetail.do?expertId=%s"
    // 品种信息
    const val KIND_CHOOSE_DETAIL_URL =
            "http://203.0.113.10:8080/nqfwpt/newProductMobileDetail.do?expertId=%s"
    // control
    object ControlProtocol {
        val SUCCESS = "Success"
        val FAILED = "Failed"

        val HEAD = "NXT"
        val VERSION = "01"

        object Operation{
            val REQUEST_STATE = "1"
            val CONTROL_DEVICE = "2"
        }

        /**
         * The layout is HEAD, VERSION, device id, operation 1, target id, then six zeros; for
         * example, ("A1", "07") gives NXT01A1107000000.
         */
        fun getRequestCommand(deviceID: String, deviceTargetID: String): String = HEAD + VERSION + deviceID +
                Operation.REQUEST_STATE + deviceTargetID + "000000"

        /**
         * This uses the same layout with operation 2 and puts the flag before five zeros, so a
         * one-character flag keeps the request length; for example, ("A1", "07", "1") gives
         * NXT01A1207100000.
         */
        fun getControlCommand(deviceID: String, deviceTargetID: String, flag: String): String = HEAD +
                VERSION + deviceID + Operation.CONTROL_DEVICE + deviceTargetID + flag + "00000"
    }
    // weather
    object WEATHER {
        /**
         * The URL ends in a slash, so a relative path such as query resolves under weather/ when
         * it is used as a Retrofit base URL.
         */
        val WEATHER_URL = "http://jisutianqi.market.alicloudapi.com/weather/"
        val TITLE = "title"
        val DETAIL = "detail"
        val TIME = "time"
        val CITY_NAME = "city_name"
        val WEATHER_CODE = "weather_code"
        val DEFAULT_WEATHER_CODE = "default_weather_code"
        val DEFAULT_CITY_NAME = "default_city_name"
        val DEFAULT_CITY = "default_city"
        val WEATHER_ETOUCH_URL = "http://wthrcdn.etouch.cn/WeatherApi"
        val BASE64 = "base64"
        val EXTRA_WEAC_SHARE = "extra_weac_shared_preferences_file"
    }
}
