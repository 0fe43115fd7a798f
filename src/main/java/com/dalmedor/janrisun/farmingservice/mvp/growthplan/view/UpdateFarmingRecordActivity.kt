/*
 * Lets the user change a saved farming record's text and, optionally, its photos, then posts it
 * back under the same task id. Existing photo URLs arrive in the intent and fill the picture grid
 * until the gallery returns a new selection. Saving without new photos sends the text only; with
 * new photos, each is uploaded on its own request, the returned ids are collected, and the save
 * runs once every upload has answered successfully. The upload button is disabled during this
 * batch and re-enabled by any failure.
 */
package com.dalmedor.janrisun.farmingservice.mvp.growthplan.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import cn.lemon.view.SpaceItemDecoration
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.model.bean.GrowthPlanBean
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.model.bean.UploadPicBean
import com.dalmedor.janrisun.farmingservice.widget.pictureselector.FullyGridLayoutManager
import com.dalmedor.janrisun.farmingservice.widget.pictureselector.GridImageAdapter
import com.dalmedor.risingsun.app.showToast
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.utils.DateUtils
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.vondear.rxtool.RxFileTool
import kotlinx.android.synthetic.main.activity_farming_record.*
import java.io.File

/**
 * Edits a saved farming record (taskId) with FarmingRecordActivity's upload and save calls. The record's photos
 * are shown until new ones are picked; only picked photos are uploaded and replace them.
 */
@SuppressLint("Registered")
class UpdateFarmingRecordActivity : BaseActivity() {
    private lateinit var taskId: String
    private lateinit var workName: String
    private lateinit var workId: String
    private lateinit var adapter: GridImageAdapter
    /**
     * Starts as the record's existing photos and is replaced wholesale by the gallery result; it
     * always backs both the grid and the preview.
     */
    private var selectList: List<LocalMedia> = ArrayList()
    /**
     * Set only by a successful gallery result, it decides whether tapping upload sends new photos
     * or keeps the old ones.
     */
    private var picked = false
    /**
     * Ids of photos uploaded in the current batch, in reply order rather than selection order.
     */
    private val imageIdList = ArrayList<String>()

    override fun layoutId() = R.layout.activity_farming_record

    override fun initData() {
        taskId = intent.getStringExtra("taskId") ?: ""
        workName = intent.getStringExtra("workName") ?: ""
        workId = intent.getStringExtra("agrino") ?: ""
        @Suppress("UNCHECKED_CAST")
        val images = intent.getSerializableExtra("imglist") as? ArrayList<GrowthPlanBean.TaskArrayBean.FileUrlBean>
        // A missing or wrongly typed extra gives an empty grid; each URL is wrapped as a JPEG
        // LocalMedia so the grid and preview can show it.
        selectList = images.orEmpty().map { LocalMedia(it.file, "image/jpeg") }
    }

    override fun initView() {
        toolbar.title = "修改农事记录"
        toolbar.setNavigationOnClickListener { finish() }
        tv_stage.text = intent.getStringExtra("stage")
        tv_date.text = DateUtils.getdate2()
        tv_work_name.text = workName
        rv_img_add.layoutManager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        // The adapter's add tile opens the gallery for one to nine images, camera allowed.
        adapter = GridImageAdapter(this) {
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).theme(R.style.picture_default_style)
                    .maxSelectNum(9).minSelectNum(1).selectionMode(PictureConfig.MULTIPLE).isCamera(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        adapter.setList(selectList)
        rv_img_add.addItemDecoration(SpaceItemDecoration(4, 2, 4, 0))
        rv_img_add.adapter = adapter
        adapter.setOnItemClickListener { position, _ ->
            PictureSelector.create(this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList)
        }
        // Denying storage only shows a toast; the screen stays usable.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted ->
            if (!granted) showToast(getString(R.string.picture_jurisdiction))
        }
        tv_upload.setOnClickListener {
            when {
                et_record.text.isEmpty() -> showToast("请输入农事操作记录")
                // With no new pictures there is nothing to upload, so the save runs at once.
                !picked -> save(null)
                else -> {
                    // One batch at a time; a failure lets the user tap again
                    tv_upload.isEnabled = false
                    // Cleared on each tap so ids from an earlier failed batch don't count toward
                    // this one.
                    imageIdList.clear()
                    selectList.forEach {
                        // A compressed copy is uploaded when the picker made one, else the
                        // original; the name is the text after the last slash, so x/y/b.jpg gives
                        // b.jpg.
                        val path = if (it.compressPath.isNullOrEmpty()) it.path else it.compressPath
                        uploadPic(File(path), path.substringAfterLast('/'), RxFileTool.getFileMD5(path))
                    }
                }
            }
        }
    }

    override fun start() {
    }

    private fun uploadPic(img: File, fileName: String, fileMd5: String) {
        OkGo.post<String>("http://203.0.113.10:8080/scgl/a/file/upload")
                .tag(this)
                .params("file", img)
                .params("fileName", fileName)
                .params("fileMd5", fileMd5)
                .params("uploadType", "image")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // Success is judged by the reply text containing 成功; any other reply is
                        // shown as is and the button comes back for another try.
                        if (!response.body().contains("成功")) {
                            tv_upload.isEnabled = true
                            showToast(response.body())
                            return
                        }
                        imageIdList.add(Gson().fromJson(response.body(), UploadPicBean::class.java).fileUpload.id)
                        // The save fires on the reply that completes the set: with three photos,
                        // the third success sends the three ids joined as a,b,c; after any failure
                        // the count never reaches three.
                        if (imageIdList.size == selectList.size) save(imageIdList.joinToString(","))
                    }

                    override fun onError(response: Response<String>) {
                        tv_upload.isEnabled = true
                        showToast(response.message())
                    }
                })
    }

    /** Saves the record under its taskid; imgIds null keeps the record's photos. */
    private fun save(imgIds: String?) {
        // Every field but the text and the optional image ids is read from stored preferences
        // under the keys shown.
        val request = OkGo.post<String>("http://203.0.113.10:8080/scgl/a/agritask/save")
                .tag(this)
                .params("__sid", SharePrefHelper.getString("sessionid"))
                .params("__ajax", "json")
                .params("taskid", taskId)
                .params("agrino", workId)
                .params("agriname", workName)
                .params("operdate", DateUtils.getdate().toString())
                .params("parcelno", SharePrefHelper.getString("plot_code"))
                .params("areano", SharePrefHelper.getString("base_code"))
                .params("personcode", SharePrefHelper.getString("user_code"))
                .params("personname", SharePrefHelper.getString("user_name"))
                .params("orgno", SharePrefHelper.getString("company_code"))
                .params("orgname", SharePrefHelper.getString("company_name"))
                .params("remarks", et_record.text.toString())
        if (imgIds != null) request.params("tAgritask_image", imgIds)
        request.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                if (response.body().contains("成功")) {
                    // RESULT_OK tells the opener the record changed before the screen closes.
                    setResult(Activity.RESULT_OK)
                    showToast("农事记录修改成功！")
                    finish()
                } else {
                    tv_upload.isEnabled = true
                    showToast(response.body())
                }
            }

            override fun onError(response: Response<String>) {
                tv_upload.isEnabled = true
                showToast(response.message())
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick keeps the previous selection and the picked flag.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data)
            picked = true
            adapter.setList(selectList)
            adapter.notifyDataSetChanged()
        }
    }
}
