/*
 * Lets the user record a finished farm task. It shows the stage, date and operation passed in by
 * the caller, and lets the user pick up to nine images into a grid. When the user presses upload,
 * each image goes to the file endpoint as its own request, and only after that is the text record
 * saved. The picker result comes back through onActivityResult, which replaces selectList; that
 * same list drives the preview clicks and the upload loop. Each successful image upload adds a
 * returned id to imageIdList. Once that count equals the number of selected images, uploadRecord
 * sends the ids joined by commas. The save callbacks always finish the activity.
 */
package com.dalmedor.janrisun.farmingservice.mvp.growthplan.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.widget.Toast

import cn.lemon.view.SpaceItemDecoration

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.growthplan.model.bean.UploadPicBean
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo
import com.dalmedor.janrisun.farmingservice.widget.pictureselector.FullyGridLayoutManager
import com.dalmedor.janrisun.farmingservice.widget.pictureselector.GridImageAdapter
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.utils.DateUtils
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.PictureFileUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.vondear.rxtool.RxFileTool

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_farming_record.*

import java.io.File

//农活上传
@SuppressLint("Registered")
class FarmingRecordActivity : BaseActivity() {

    /**
     * Comma-joined image ids, assigned only when every image upload in the current attempt has
     * returned an id.
     */
    private lateinit var tAgritask_image: String
    /**
     * Scratch value overwritten for each image in the upload loop and passed straight into
     * uploadPic, so each request keeps its own file.
     */
    private var imageFile: File? = null
    private lateinit var taskId: String               //任务id
    private lateinit var stage: String                //生育期
    private lateinit var workName: String             //农事操作
    private lateinit var adapter: GridImageAdapter    //图片适配器
    private lateinit var workId: String               //农事代码

    private var userInfo: UserInfo? = null     //登录人员信息

    /**
     * Replaced wholesale by each picker result; its indexes match the adapter positions used by
     * the item click handler.
     */
    private var selectList: List<LocalMedia> = ArrayList()        //存放选取的照片

    /**
     * Caps both the adapter's slots and the picker's selection count.
     */
    private var maxSelectNum = 9
    private var chooseMode = PictureMimeType.ofImage()
    private var imageName: String? = null
    private var imageMD5: String? = null
    private var uploadPicBean: UploadPicBean? = null
    private var success: Boolean = false
    /**
     * Reassigned on every upload press, so ids from an earlier failed attempt never count toward
     * the new total.
     */
    private lateinit var imageIdList: ArrayList<String>
    private var themeId: Int = R.style.picture_default_style;   //主题风格

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_farming_record
    }

    override fun initData() {
        // The non-null cast requires a user object to be stored under this key.
        userInfo = SharePrefHelper.getObject("user") as UserInfo
        // The caller must supply these extras: stage and workName fill the header, and workId and
        // workName become agrino and agriname in the saved record.
        taskId = intent.getStringExtra("taskId")
        stage = intent.getStringExtra("stage")
        workName = intent.getStringExtra("workName")
        workId = intent.getStringExtra("agrino")
    }

    /**
     * Reads stage and workName, so it depends on initData having run first.
     */
    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_stage.text = stage
        tv_date.text = DateUtils.getdate2()
        tv_work_name.text = workName
        // Four columns per row; the adapter adds an add-picture cell until maxSelectNum is
        // reached.
        val manager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        rv_img_add.layoutManager = manager
        adapter = GridImageAdapter(this, onAddPicClickListener)
        adapter.setList(selectList)
        adapter.setSelectMax(maxSelectNum)
        rv_img_add.addItemDecoration(SpaceItemDecoration(4, 2, 4, 0))
        rv_img_add.adapter = adapter
        // position indexes selectList directly; the empty check skips clicks made before any
        // picture is chosen.
        adapter.setOnItemClickListener { position, view ->
            if (selectList.isNotEmpty()) {
                val media = selectList[position]
                val pictureType = media.pictureType
                // Maps the media's mime string to a PictureConfig type constant, for example an
                // image mime to TYPE_IMAGE, which opens the full-screen gallery at that position.
                val mediaType = PictureMimeType.pictureToVideo(pictureType)
                when (mediaType) {
                    PictureConfig.TYPE_IMAGE -> // 预览图片
                        PictureSelector.create(this@FarmingRecordActivity)
                            .themeStyle(themeId).openExternalPreview(
                                position,
                                selectList
                            )
                    PictureConfig.TYPE_VIDEO -> // 预览视频
                        PictureSelector.create(this@FarmingRecordActivity)
                            .externalPictureVideo(media.path)
                    PictureConfig.TYPE_AUDIO -> // 预览音频
                        PictureSelector.create(this@FarmingRecordActivity)
                            .externalPictureAudio(media.path)
                }
            }

        }
        //申请文件读写权限
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(object : Observer<Boolean> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Boolean) {
                    if (t) {
                        PictureFileUtils.deleteCacheDirFile(this@FarmingRecordActivity)
                    } else {
                        Toast.makeText(
                            this@FarmingRecordActivity,
                            getString(R.string.picture_jurisdiction),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onError(e: Throwable) {

                }
            })

        //上传
        tv_upload.setOnClickListener {
            val record = et_record.text
            // An empty record text stops the upload before any network request is made.
            if (record.isEmpty()) {
                Toast.makeText(this, "请输入农事操作记录", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (selectList.isEmpty()) {
                Toast.makeText(this, "请至少上传1张图片", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else { //先上传图片
                // Only the two failure paths in uploadPic turn the button back on; success ends
                // with finish.
                tv_upload.isEnabled = false       //上传中不再响应，失败后恢复
                imageIdList = ArrayList()         //清空
                for (media in selectList) {
                    // Uses the compressed copy when the picker made one; images below the 100 KB
                    // compression threshold keep only their original path.
                    if (media.compressPath == null || media.compressPath.isEmpty()) {
                        imageFile = File(media.path)
                        //获取图片名
                        imageName = media.path.split("/").let { it[it.size - 1] }
                        imageMD5 = RxFileTool.getFileMD5(media.path)
                    } else {
                        imageFile = File(media.compressPath)
                        imageName = media.compressPath.split("/").let { it[it.size - 1] }
                        imageMD5 = RxFileTool.getFileMD5(media.compressPath)
                    }

                    // Every image is sent at once without waiting for earlier replies; sum tells
                    // each callback how many ids make a complete set.
                    uploadPic(
                        imageFile!!,
                        imageName!!,
                        imageMD5!!,
                        selectList.size
                    )
                }

            }
        }

    }

    /**
     * Posts one image as a multipart form with its name and MD5. On a successful reply it records
     * the returned file id and, when that is the last id needed, starts uploadRecord.
     */
    private fun uploadPic(img: File, fileName: String, fileMd5: String, sum: Int) {
        OkGo
            .post<String>("http://203.0.113.10:8080/scgl/a/file/upload")
            .tag(this)
            .params("file", img)
            .params("fileName", fileName)
            .params("fileMd5", fileMd5)
            .params("uploadType", "image")
            .execute(object : StringCallback() {

                override fun onSuccess(response: Response<String>?) {
                    // Success is detected by a marker substring in the body; the body is then
                    // parsed and the id comes from its fileUpload object.
                    if (response!!.body().contains("成功")) {

                        val gson = Gson()
                        uploadPicBean = gson.fromJson(response.body(), UploadPicBean::class.java)
                        imageIdList.add(uploadPicBean!!.fileUpload.id)
                        // 全部图片上传完成后再保存记录
                        if (imageIdList.size == sum) {
                            tAgritask_image =
                                imageIdList.joinToString(separator = ",", prefix = "", postfix = "")
                            uploadRecord(tAgritask_image)
                        }


                    } else {
                        // Re-enables upload and shows the server text; other images from the same
                        // attempt may still succeed, but the count can no longer reach sum.
                        success = false
                        tv_upload.isEnabled = true
                        Toast.makeText(this@FarmingRecordActivity, response.body(), Toast.LENGTH_SHORT).show()
                    }

                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    success = false
                    tv_upload.isEnabled = true
                    Toast.makeText(this@FarmingRecordActivity, response!!.message(), Toast.LENGTH_SHORT).show()
                }

            })
    }

    /**
     * Saves the task record with the joined image ids. Session, plot, base, person and company
     * fields are read from shared preferences at call time.
     */
    private fun uploadRecord(imgId: String) {
        OkGo.post<String>("http://203.0.113.10:8080/scgl/a/agritask/save")
            .tag(this)
            .params("__sid", SharePrefHelper.getString("sessionid"))
            .params("__ajax", "json")
            .params("taskid", "")    //农事操作记录传id为空
            .params(
                "tAgritask_image",
                imgId
            )       //此处存放的是图片的id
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
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // Only this exact marker sets RESULT_OK for the caller; any other body is
                    // shown as a toast.
                    if (response!!.body().contains("保存农事记录成功")) {
                        setResult(Activity.RESULT_OK)
                        Toast.makeText(this@FarmingRecordActivity, "农事记录上传成功！", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@FarmingRecordActivity, response.body(), Toast.LENGTH_SHORT).show()
                    }
                    // Finishes whether or not the save succeeded.
                    finish()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    Toast.makeText(this@FarmingRecordActivity, response!!.message(), Toast.LENGTH_SHORT).show()
                    // A failed save also closes the screen, unlike a failed image upload, which
                    // leaves it open for retry.
                    finish()
                }

            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK, such as a cancelled picker, shows the no-photo toast whatever
        // the request code.
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {

                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片、视频、音频选择结果回调
                    this.selectList = PictureSelector.obtainMultipleResult(data)
                    for (media in this.selectList) {

                    }
                    // The field now points to a new list, so the adapter must be given it again
                    // before refreshing.
                    adapter.setList(this.selectList)
                    adapter.notifyDataSetChanged()

                }
            }
        } else {
            Toast.makeText(this@FarmingRecordActivity, "没有选择照片", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a fixed image directory under external storage, creates any missing folders, and
     * returns the path with a trailing slash.
     */
    private fun getPath(): String {
        val path: String =
            Environment.getExternalStorageDirectory().toString() + "/" + "CommanderApp" + "/" + "image" + "/"
        val file = File(path)
        file.mkdirs()
        return path
    }

    /**
     * A property initializer, so it exists at construction time, before initView hands it to the
     * adapter.
     */
    private val onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            // The CHOOSE_REQUEST code passed to forResult routes the selection back to the
            // matching branch in onActivityResult.
            PictureSelector.create(this@FarmingRecordActivity)
                .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)//主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪

                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
        }

    }

}
