/*
 * Walks the user through three views on one screen, each filled by a GET to a GlobalConstant URL:
 * the list of parts for type, the symptom grid for the chosen part, and the diagnosis text.
 * request remembers which URL it sent so onResult can tell the replies apart, and show makes
 * exactly one view visible. The diagnose button reads the chosen symptoms from the DISEASE_CONTENT
 * preference, which is cleared whenever a part is picked.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.nqservice

import android.view.View
import android.widget.ArrayAdapter
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.model.DiseaseChooseItem
import com.dalmedor.janrisun.farmingservice.ui.doctor.diagnosis.DiseaseChooseItemAdapter
import com.dalmedor.risingsun.app.GlobalConstant
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.utils.OkHttpUtils
import com.dalmedor.risingsun.utils.JrToastUtil
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_indet_diagns_type.*
import org.json.JSONArray
import java.net.URLEncoder

/**
 * Diagnosis of the crop given as "type": pick a part (section), tick its symptoms, then the
 * matching diseases are shown. Back steps back through these pages.
 */
class IndetDiagnsTypeActivity : BaseActivity() {

    private var type = ""
    private var section = ""
    private var sections = listOf<String>()
    /**
     * Set by request and compared in onResult to route each reply to its view.
     */
    private var url = ""

    override fun layoutId() = R.layout.activity_indet_diagns_type

    override fun initData() {
        type = intent.getStringExtra("type") ?: ""
    }

    override fun initView() {
        tv_header_title.text = type
        toolbar.setNavigationOnClickListener { onBackPressed() }
        lv_type.setOnItemClickListener { _, _, position, _ ->
            section = sections[position]
            // Cleared so symptoms ticked for an earlier part are not sent with this one.
            SharePrefHelper.put(GlobalConstant.DISEASE_CONTENT, "")
            request(GlobalConstant.DISEATE_CHOOSE_URL, type, section)
        }
        btn_diagnose.setOnClickListener {
            // An empty preference means nothing is ticked, so no request is sent.
            val chosen = SharePrefHelper.getString(GlobalConstant.DISEASE_CONTENT)
            if (chosen.isEmpty()) JrToastUtil.showShort(this, "请选择症状")
            else request(GlobalConstant.DISEATE_CONTENT_URL, "", "", "", "", type, section, chosen)
        }
    }

    override fun start() = request(GlobalConstant.DISEATE_TYPE_URL, type)

    private fun request(url: String, vararg args: String) {
        this.url = url
        showDialog()
        // Each argument is URL-encoded before it goes into the format, so Chinese or spaced names
        // reach the query intact; for example, a space becomes +.
        OkHttpUtils.get(String.format(url, *args.map { URLEncoder.encode(it, "UTF-8") }.toTypedArray()), this)
    }

    override fun onResult(result: String) {
        dissmissDialog()
        // The reply has to be a JSON array; any other text makes this constructor throw.
        val array = JSONArray(result)
        // An empty array only shows a toast; the branch below still runs and shows an empty view.
        if (array.length() == 0) JrToastUtil.showShort(this, "暂无数据")
        val items = (0 until array.length()).map { array.getJSONObject(it) }
        when (url) {
            GlobalConstant.DISEATE_TYPE_URL -> {
                // Keeps the part names so a tapped position maps back to its name.
                sections = items.map { it.optString("sections") }
                lv_type.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, sections)
                show(lv_type)
            }
            GlobalConstant.DISEATE_CHOOSE_URL -> {
                // The raw reply is parsed again with Gson into DiseaseChooseItem objects for the
                // grid adapter.
                gv_symptom.adapter = DiseaseChooseItemAdapter(this,
                        Gson().fromJson<List<DiseaseChooseItem>>(result, object : TypeToken<List<DiseaseChooseItem>>() {}.type))
                show(gv_symptom)
            }
            else -> {
                // Each match becomes one paragraph: the disease, its match weight in brackets,
                // then the knowledge text, with a blank line between paragraphs.
                tv_result.text = items.joinToString("\n\n") {
                    "${it.optString("disease")}（匹配度 ${it.optString("testWeight")}）\n${it.optString("knowledge")}"
                }
                show(sv_result)
            }
        }
    }

    override fun onError(error: String) {
        super.onError(error)
        JrToastUtil.showShort(this, getString(R.string.request_error) + error)
    }

    private fun show(page: View) {
        // Exactly one of the three views is visible, and the diagnose button shows only with the
        // symptom grid.
        for (v in arrayOf(lv_type, gv_symptom, sv_result)) v.visibility = if (v == page) View.VISIBLE else View.GONE
        btn_diagnose.visibility = if (page == gv_symptom) View.VISIBLE else View.GONE
    }

    /**
     * Back steps from the result to the symptoms and from the symptoms to the parts, and leaves
     * only when neither later view is showing.
     */
    override fun onBackPressed() = when {
        sv_result.visibility == View.VISIBLE -> show(gv_symptom)
        gv_symptom.visibility == View.VISIBLE -> show(lv_type)
        else -> super.onBackPressed()
    }
}
