/*
 * Lets a user post a question to an expert, with a title, body text, a plant type chosen in a
 * two-column picker, and up to nine photos. initData fills the picker's first column and binds the
 * photo grid to selectList. Tapping the grid's last cell opens the picture selector, and its
 * result replaces selectList and refreshes the grid. Publish checks the three inputs, then posts a
 * multipart form built from the saved user, the fields and each photo. onResult closes the screen
 * once the response contains the success string.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import cn.qqtheme.framework.picker.LinkagePicker

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.utils.JrToastUtil
import com.dalmedor.risingsun.utils.NetworkUtils
import com.dalmedor.risingsun.utils.OkHttpUtils
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.io.File

import kotlinx.android.synthetic.main.activity_ag_ask.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AgAskActivity : BaseActivity(),AdapterView.OnItemClickListener {

    private var photoGridAdapter: WriteImageGridListAdapter? = null

    /**
     * Holds the second picker column for the first-column index that was asked for last.
     */
    private var plantChildList: List<String>? = null
    private var plantParentList: List<String>? = null


    internal var MEDIA_TYPE_MARKDOWN: MediaType? = MediaType.parse("text/x-markdown; charset=utf-8")
    //相册
    private var chooseMode = PictureMimeType.ofImage()
    private var themeId = R.style.picture_default_style
    /**
     * Caps how many photos the selector lets the user keep in one pass.
     */
    private var maxSelectNum = 9

    /**
     * Holds the chosen photos. It is handed to the selector so earlier picks show as already
     * selected, and it is replaced whole on each selector result.
     */
    private var selectList = ArrayList<LocalMedia>()
     var bitmapList: ArrayList<Bitmap> = ArrayList<Bitmap>()
    private var fileList: ArrayList<File> = ArrayList<File>()
    /**
     * gridview 的item点击监听
     * @param parent
     * *
     * @param view
     * *
     * @param position
     * *
     * @param id
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only a tap on the grid's last cell opens the gallery; taps on other cells do nothing.
        if (position == photoGridAdapter!!.count - 1) {
            //显示选择的照片列表
            picture()
        }
    }


    /**
     * 选择图片
     */
    private fun picture() {
        // Compression fills each item's compressPath, which the upload prefers. The result comes
        // back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this@AgAskActivity)
                .openGallery(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun layoutId(): Int = R.layout.activity_ag_ask

    override fun initData() {
        tv_header_title.setText(R.string.experter_ask)

        // The order of this array must match the indexes 0 to 3 that provideSecondData maps to
        // child lists.
        plantParentList = resources.getStringArray(R.array.plant_disease_title_list).toList()

        photoGridAdapter = WriteImageGridListAdapter(this@AgAskActivity, selectList)

        gridview_photo_list.adapter = photoGridAdapter
        gridview_photo_list.onItemClickListener = this
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }

        btn_publish.setOnClickListener {
            // The checks run in order and only the first failure is toasted. The plant label still
            // shows the click_choose placeholder until a type is picked.
            if (TextUtils.isEmpty(et_doctor_title.getText())) {
                JrToastUtil.showShort(this@AgAskActivity, R.string.title_isnot_null)
            } else if (tv_plant_type_name.getText() == getString(R.string.click_choose)) {
                JrToastUtil.showShort(this@AgAskActivity, R.string.please_first_choose_plant_type)
            } else if (TextUtils.isEmpty(et_doctor_content.getText())) {
                JrToastUtil.showShort(this@AgAskActivity, R.string.content_isnot_null)
            } else {
                commint()
            }
        }

        tv_plant_type_name.setOnClickListener {
            //选择植物种类
            onLinkagePicker()
        }
    }

    /**
     * 提交请求
     */
    private fun commint() {
        // Nothing is sent offline; only the net_error toast is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            OkHttpUtils.post("http://ask.farming.example:50047/index.php/api/question/create", initQuestionBuild().build(), this@AgAskActivity)
        } else {
            JrToastUtil.showShort(this@AgAskActivity, R.string.net_error)
        }
    }

    fun onLinkagePicker() {
        val dataProvider = object : LinkagePicker.DataProvider {

            override fun provideSecondData(firstIndex: Int): List<String>? {
                // An index above 3 leaves plantChildList unchanged. The column then repeats the
                // last category's list, or is null if no category was loaded yet.
                when (firstIndex) {
                    0 -> plantChildList = resources.getStringArray(R.array.vegetable_list).toList()    //蔬菜

                    1 -> plantChildList = resources.getStringArray(R.array.oil_list).toList()         //油料

                    2 -> plantChildList = resources.getStringArray(R.array.fruit_list).toList()       //水果

                    3 -> plantChildList = resources.getStringArray(R.array.cash_crop_list).toList()   //经济作物
                }
                return plantChildList
            }

            override fun provideFirstData(): List<String>? {
                return plantParentList
            }

            override fun isOnlyTwo(): Boolean = true
            override fun provideThirdData(firstIndex: Int, secondIndex: Int): List<String>? = null

        }

        val picker = LinkagePicker(this, dataProvider)
        picker.setCycleDisable(true)
        // The picker opens on the first category, with the item at index 8 of its list
        // preselected.
        picker.setSelectedIndex(0, 8)
        picker.setColumnWeight(0.5, 0.5)   //两列宽度比例为1:1
        picker.setOnLinkageListener(object : LinkagePicker.OnLinkageListener {
            override fun onPicked(first: String?, second: String?, third: String?) {
                // Only the second column is kept. This text replaces the placeholder, which lets
                // validation pass, and is later sent as the tag part.
                tv_plant_type_name.text = second
            }
        })
        picker.show()
    }

    /**
     * 选择照片后的回调
     * @param requestCode
     * *
     * @param resultCode
     * *
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK shows the toast and leaves the current selection untouched.
        if (resultCode == Activity.RESULT_OK) {
            //是否图片
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The selector returns the full selection, including items kept from before. The
                // adapter was built with the old list object, so the new list must be handed over
                // through setList.
                selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                photoGridAdapter!!.setList(selectList)
                photoGridAdapter!!.notifyDataSetChanged()
            }
        } else {
            Toast.makeText(this, "没有选择照片", Toast.LENGTH_SHORT).show()
        }
    }





    /**
     * 创建上传参数
     */
    private fun initQuestionBuild(): MultipartBody.Builder {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // This throws if no UserInfo is saved under "user", or if its user is null.
        val user = SharePrefHelper.getObject("user") as UserInfo
        builder.addFormDataPart("user_id", user.user!!.id)
        // The category and area code are fixed values, the same for every question.
        builder.addFormDataPart("cat_id", "1")
        builder.addFormDataPart("title", et_doctor_title.text.toString())
        builder.addFormDataPart("content", et_doctor_content.text.toString())
        builder.addFormDataPart("area_code", "410611")
        builder.addFormDataPart("tag", tv_plant_type_name.text.toString())
        // Each chosen photo goes as a file part, its compressed copy when there is one.
        for (media in selectList) {
            val file = File(if (media.compressPath.isNullOrEmpty()) media.path else media.compressPath)
            // The part's type comes from the media's pictureType, for example "image/jpeg". If
            // that string cannot be parsed, MediaType.parse gives null and the part goes without a
            // type.
            builder.addFormDataPart("images[]", file.name, RequestBody.create(MediaType.parse(media.pictureType), file))
        }
        return builder
    }

    override fun onResult(result: String) {
        Log.i("ask","result----------------->"+result)
        // Success is judged by a substring match against the localized success string. For an
        // empty or unmatched response the form stays open, and the base handler still runs either
        // way.
        if (!TextUtils.isEmpty(result) && result.contains(getString(R.string.success))) {
            JrToastUtil.showShort(this, R.string.commint_success)
            finish()
        }
        super.onResult(result)
    }

    override fun start() {

    }

}
