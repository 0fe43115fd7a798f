/*
 * Central constants: preference and intent keys, server URLs, and integer codes for styles, shapes
 * and animation modes. URL templates with %s expect String.format arguments in the order the query
 * names them. Several list URLs are built from SERVICE_BASE_URL by compile-time concatenation. The
 * grid column constants hold one less than their column count: four columns is 3, five is 4, three
 * is 2.
 */
package com.dalmedor.risingsun.app

object GlobalConstant {

    /**
     * Points at the loopback address, separate from UriConstant.BASE_URL.
     */
    const val BASE_URL = "http://127.0.0.1:8988/"
    /**
     * 保存用户信息
     */
    const val USER = "user"
    /**
     * Compile-time switches fixed to true; code that checks them always takes the enabled path.
     */
    const val TOGGLE_BADGE:Boolean = true
    const val TOGGLE_HIDE:Boolean = true

    /**
     * 保存当前位置信息
     */
    const val NOW_PROVINCE = "now_province"
    /**
     * Keys for saving the current area name and code, alongside NOW_PROVINCE.
     */
    const val NOW_AREA = "now_area"
    const val NOW_AREA_CODE = "now_area_code"

    /**
     * 列表当一个item时，背景或渐变样式
     */
    const val BACKGROUND_STYLE_DEFAULT = 0
    /**
     * Style codes run from 0 (default) to 2 (ripple).
     */
    const val BACKGROUND_STYLE_STATIC = 1
    const val BACKGROUND_STYLE_RIPPLE = 2

    /**
     * 是否第一次进入首页
     */
    const val IS_FIRST_IN = "is_first_in"

    /******************************群聊相关（begin）*******************************/
    /**
     * 跳转类型
     */
    const val FIRST_IN_GROUP = "first_in_group"
    /**
     * Keys used when navigating into the group chat screens.
     */
    const val GROUP_INFO = "group_info"
    const val LOCATION_PROVINCE = "location_province"

    /******************************群聊相关（end）*******************************/

    /******************************病症诊断（begin）*******************************/
    const val DOCTOR_BASE_URL = "http://203.0.113.20:8080/DiagnosisSystem"
    /**
     * One placeholder, filled with the diagnosis type.
     */
    const val DISEATE_TYPE_URL = "http://203.0.113.20:8080/DiagnosisSystem/appDiagnosisType.do?dt=%s"
    /**
     * Two placeholders, in order: symptom, then sections.
     */
    const val DISEATE_CHOOSE_URL = "http://203.0.113.20:8080/DiagnosisSystem/appSymptom.do?symptom=%s&sections=%s"
    /**
     * Seven placeholders, in the order knowledge, disease, testCase, testWeight, symptom,
     * sections, symptoms.
     */
    const val DISEATE_CONTENT_URL = "http://203.0.113.20:8080/DiagnosisSystem/appDiagnosis.do?knowledge=%s&disease=%s&testCase=%s&testWeight=%s&symptom=%s&sections=%s&symptoms=%s"
    /**
     * Keys for passing diagnosis type, selected sections and result content between screens.
     */
    const val DISEASE_TYPE_ENTRTY = "disease_type_enerty"
    const val DISEASE_SELECTIONS = "disease_selections"
    const val DISEASE_CONTENT = "disease_content"
    /**
     * Negative value used as an HTTP error code.
     */
    const val ERROR_CODE_HTTP = -1
    /******************************病症诊断（end）*******************************/


    /******************************物联网应用 （begin）*******************************/
    /**
     * 形状样式值
     */
    const val SHAPE_OVAL         = 0x00
    /**
     * Shape codes are consecutive from 0x00 (oval) to 0x06 (six-pointed star).
     */
    const val SHAPE_RECTANGLE    = 0x01
    const val SHAPE_HEART        = 0x02
    const val SHAPE_STAR_3_VERTICES = 0x03 //三角形
    const val SHAPE_STAR_4_VERTICES = 0x04 //四角星
    const val SHAPE_STAR_5_VERTICES = 0x05 //五角星
    const val SHAPE_STAR_6_VERTICES = 0x06 //六角星
    /******************************物联网应用 （end）*******************************/

    const val SERVICE_BASE_URL = "http://service-portal.example/"
    /**
     * 病虫害列表
     */
    const val PLANT_DISEASE_LIST_URL = "http://pest-data.example/ExpertTec/YN_PestDis/GridPageJsonS"
    /**
     * 农村就业列表
     */
    const val RUAL_EMPLOYMENT_LIST_URL = SERVICE_BASE_URL + "ExpertTec/YN_EmployServer/GridPageJsonS"
    /**
     * 价格列表
     */
    const val PRICE_LIST_URL = SERVICE_BASE_URL + "ExpertTec/YN_AgriMarketPrice/GetListByMarketId"
    /**
     * 医疗保健列表
     */
    const val HEALTH_CARE_LIST_URL = SERVICE_BASE_URL + "ExpertTec/YN_Yiliaobaojian/GridPageJsonS"
    /**
     * 农户服务列表
     */
    const val FARMER_SERVICE_LIST_URL = SERVICE_BASE_URL + "ExpertTec/YN_jsmzflinfo/GridPageJsonS"
    /**
     * 农业百科，视频，技术列表
     */
    const val AG_BK_LIST_URL = SERVICE_BASE_URL + "ExpertTec/YN_Nongyekepu/GridPageJson"
    /**
     * Video and technology lists share SERVICE_BASE_URL and end in GridPageJsonS, while the
     * encyclopedia path above ends in GridPageJson.
     */
    const val AG_VIDEO_LIST_URL = SERVICE_BASE_URL + "ExpertTec/YN_Nongyeshipin/GridPageJsonS"
    const val AG_TECHNOLOGY_LIST_URL = SERVICE_BASE_URL + "ExpertTec/YN_Nongyejishu/GridPageJsonS"

    /**
     * 病虫害传递参数时候的值
     */
    const val INTENT_TITLE = "intent_title"

    /**
     * 跳转时子类型
     */
    const val INTENT_CHILD_TYPE = "intent_child_type"

    /**
     * 二级标题
     */
    const val INTENT_SECONDE_TITLE = "intent_second_title"
    /**
     * 列表跳转时的产品ID
     */
    const val INTENT_PRODUCT_ID = "intent_product_id"

    /**
     * 提交问题的路径
     */
    const val ADD_QUESTION_URL = "http://qa-server.example:50047/index.php/api/question/create"

    /**
     * 新闻列表URL
     */
    const val SERVICE_NEWS_LIST_URL = "http://news-portal.example/app/appNews/getTopImage?currentPage=%s&pageSize=%s"

    /**
     * 新闻详情URL
     */
    const val SERVICE_NEWS_DETAIL_URL = "http://news-portal.example/app/appNews/getInfo?id=%s&name=country"

    /**
     * 网格布局列数
     * 4列
     */
    const val  FOUR_ITEMS = 0x03
    /**
     * 5列
     */
    const val  FIVE_ITEMS = 0x04
    /**
     * 3列
     */
    const val  THREE_ITEMS = 0x02


    /**
     * 动画模式
     */
    const val MODE_DEFAULT = 0
    /**
     * Animation mode codes run from 0 to 4; the NO_TITLE variants pair with FIXED and SHIFTING.
     */
    const val MODE_FIXED = 1
    const val MODE_SHIFTING = 2
    const val MODE_FIXED_NO_TITLE = 3
    const val MODE_SHIFTING_NO_TITLE = 4

}
