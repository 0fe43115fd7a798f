/*
 * Builds the personal-center screen. initView loads the UserInfo saved under "user" and fills the
 * avatar, nickname and sign. It then registers this fragment as the click listener for every menu
 * row and creates three AlertDialogs whose content views are inflated once and reused. onClick
 * dispatches on the view id. The info dialog and the edit dialog are refilled from the same
 * userInfo each time they open, and the info dialog's edit button hands control over to the edit
 * dialog. Cache clearing and logout both start LoginActivity and finish the host activity.
 */
package com.dalmedor.janrisun.farmingservice.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo
import com.dalmedor.janrisun.farmingservice.mvp.login.view.LoginActivity
import com.dalmedor.janrisun.farmingservice.ui.appintro.AboutActivity
import com.dalmedor.janrisun.farmingservice.utils.share.FileUtils
import com.dalmedor.janrisun.farmingservice.utils.share.Share2
import com.dalmedor.janrisun.farmingservice.utils.share.ShareContentType
import com.dalmedor.risingsun.base.BaseFragment
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.dalmedor.risingsun.widget.CustomPopDialog
import com.tencent.bugly.beta.Beta
import com.vondear.rxtool.RxDataTool
import com.vondear.rxtool.view.RxToast

import java.io.IOException

import kotlinx.android.synthetic.main.fragment_mine.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.support.v4.makeCall
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.yesButton

/**
 * 个人中心
 */
class MineFragment : BaseFragment(), View.OnClickListener {
    /**
     * Views of the read-only info dialog; they stay null until initUserInfoDialog binds them, so
     * the `!!` uses elsewhere depend on initView having run first.
     */
    private var llUserSex: LinearLayout? = null
    private var tvUserName: TextView? = null
    private var tvUserSex: TextView? = null
    private var tvUserMobile: TextView? = null
    private var tvUserTel: TextView? = null
    private var tvUserEmail: TextView? = null
    private var btRedact: Button? = null

    /**
     * Views of the edit dialog and the password dialog, bound once by initEtUserInfoDialog and
     * initChangePswAlertDialog and reused on every later show.
     */
    private var llSex: LinearLayout? = null
    private var tvEtUserName: TextView? = null
    private var rgSex: RadioGroup? = null
    private var rbMan: RadioButton? = null
    private var rbWoman: RadioButton? = null
    private var etUserTel: EditText? = null
    private var etUserMobile: EditText? = null
    private var etUserEmail: EditText? = null
    private var btMakeSure: Button? = null
    private var etNewPsw: EditText? = null
    private var etMakeSurePsw: EditText? = null
    private var btChange: Button? = null

    private lateinit var mAlertDialog: AlertDialog // 用户基本信息提示框
    private lateinit var mEtAlertDialog: AlertDialog // 用户基本信息更改提示框
    private lateinit var mChangePswAlertDialog: AlertDialog // 密码更改提示框

    private lateinit var userInfo: UserInfo //个人信息对象
    private var mTitle: String? = null //fragment Title
    /**
     * Assigned only when the edit dialog's confirm button is pressed; reading them before that
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var tel: String
    internal lateinit var mobilePhone: String
    internal lateinit var emailAddress: String

    /**
     * Set by the radio group listener to "0" for rb_man or "1" for rb_woman; it stays
     * uninitialized until a radio button is checked.
     */
    private lateinit var sexTag: String

    /**
     * Left empty; all setup happens in initView.
     */
    override fun lazyLoad() {}

    companion object {
        /**
         * The title is stored only in the mTitle field, and the arguments Bundle is left empty.
         */
        fun getInstance(title: String): MineFragment {
            val fragment = MineFragment()
            fragment.arguments = Bundle()
            fragment.mTitle = title
            return fragment
        }
    }

    override fun initView() {
        // 加载本地数据
        userInfo = SharePrefHelper.getObject("user") as UserInfo //从本地获取个人信息类
        // Circle-crop options, applied below so the avatar is drawn round.
        val options = RequestOptions.circleCropTransform()//正方形变圆形
        // The avatar is requested only when avatarUrl is neither null nor empty; otherwise
        // iv_my_avatar keeps what the layout gives it.
        if (!userInfo.user?.avatarUrl.isNullOrEmpty()){
        // Only the part of avatarUrl after the first "ctxPath" (all of it when it has none) is
        // appended to the server base path, and the circle-crop options round the loaded image.
        Glide.with(activity!!).load("http://203.0.113.10:8080/scgl/" + userInfo.user!!.avatarUrl!!.substringAfter("ctxPath")).apply(options).into(iv_my_avatar)
        }
        //设置昵称和签名
        tv_nickname.text = userInfo.user!!.userName
        tv_sign.text = userInfo.user!!.sign
        //注册监听器
        iv_about.setOnClickListener(this)
        tv_person_info.setOnClickListener(this)
        tv_comment.setOnClickListener(this)
        tv_mine_share.setOnClickListener(this)
        tv_mine_attention.setOnClickListener(this)
        tv_clean_cache.setOnClickListener(this)
        tv_change_password.setOnClickListener(this)
        tv_mine_call.setOnClickListener(this)
        tv_login_out.setOnClickListener(this)
        // 初始化各种AlertDialog
        mAlertDialog = AlertDialog.Builder(activity!!).create()
        mEtAlertDialog = AlertDialog.Builder(activity!!).create()
        mChangePswAlertDialog = AlertDialog.Builder(activity!!).create()
        initUserInfoDialog()
        initEtUserInfoDialog()
        initChangePswAlertDialog()
    }

    @SuppressLint("ResourceType")
    override fun onClick(view: View?) {
        // A null view has a null id, so it falls through to the else branch and shows the
        // "error!!" toast.
        when (view?.id) {
            R.id.iv_about -> startActivity(Intent(activity, AboutActivity::class.java)) // 关于我们
            // The fields are refreshed from userInfo before show, so the dialog reflects the
            // currently loaded data.
            R.id.tv_person_info ->{showUserInfoDialog();mAlertDialog.show()}// 个人信息
            R.id.tv_change_password -> mChangePswAlertDialog.show() // 密码修改
            R.id.tv_mine_attention -> {
                // The ic_qrcode resource is decoded into a Bitmap for the pop-up dialog, which the
                // user can dismiss by touching outside it.
                val bitmap = BitmapFactory.decodeStream(resources.openRawResource(R.drawable.ic_qrcode))
                val builder = CustomPopDialog.Builder(activity)
                builder.setImage(bitmap)
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
            } //关注我们
            R.id.tv_mine_call -> makeCall("13000000000") // 问题反馈
            R.id.tv_mine_share -> startLocalShare() // 应用分享
            R.id.tv_comment -> Beta.checkUpgrade(); //更新检测
            // On confirm, all SharePrefHelper entries are cleared, including the saved "user",
            // which is why the user is sent back to login.
            R.id.tv_clean_cache -> { activity.alert("此操作需要重新登录，确定要继续清理缓存么？") {
                    title = "清理缓存"
                    yesButton { SharePrefHelper.clear(); RxToast.showToast("缓存清理完成"); startActivity<LoginActivity>(); activity?.finish() }
                    noButton {}
                }.show()
            }//缓存清理
            R.id.tv_login_out -> { activity.alert("此操作需要重新登录，确定要退出本次登陆么？") {
                    title = "退出登录"
                    // Logout overwrites only "user" with an empty string and keeps the other
                    // preferences; finishing the activity keeps Back from returning to this
                    // screen.
                    yesButton { SharePrefHelper.put("user", ""); startActivity<LoginActivity>(); activity?.finish() }
                    noButton {}
                }.show()
            }// 退出登录
            else -> RxToast.showToast("error!!")
        }
    }

    // 本地分享，输出图片
    private fun startLocalShare() {
        // The bitmap is first written out by FileUtils.saveFile, and the share sheet opens only if
        // getShareFileUri then returns a non-null Uri. An IOException is only printed, so the user
        // sees nothing when saving fails.
        try {
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_qrcode)
            FileUtils.saveFile(activity, bitmap, "应用分享")
            if (FileUtils.getShareFileUri(activity) != null) {
                Share2.Builder(activity as Activity?).setContentType(ShareContentType.IMAGE).setShareFileUri(FileUtils.getShareFileUri(activity)).setTitle("推荐应用给朋友").build().shareBySystem()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    // 用户基本信息AlertDialog
    @SuppressLint("InflateParams")
    private fun initUserInfoDialog() {
        // The layout is inflated with a null parent because the AlertDialog supplies the container
        // when setView is called.
        val mView = LayoutInflater.from(activity).inflate(R.layout.dialog_user_info, null)
        //初始化控件
        tvUserName = mView.findViewById(R.id.tv_user_name) as TextView;
        llUserSex = mView.findViewById(R.id.ll_sex) as LinearLayout;
        tvUserSex = mView.findViewById(R.id.tv_user_sex) as TextView;
        tvUserMobile = mView.findViewById(R.id.tv_user_mobile) as TextView;
        tvUserTel = mView.findViewById(R.id.tv_user_tel) as TextView;
        tvUserEmail = mView.findViewById(R.id.tv_user_email) as TextView;
        btRedact = mView.findViewById(R.id.btn_redact) as Button;

        // The fields are filled before mEtAlertDialog.show, so the edit dialog opens with current
        // values rather than stale ones.
        btRedact!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?){
                mAlertDialog. dismiss()
                showEtUserInfoDialog()
                mEtAlertDialog.show()
            }
        })
        mAlertDialog.setView(mView)
    }

    // 显示用户基本信息
    private fun showUserInfoDialog(){
        // Each empty or null value is replaced with a placeholder message, so no row is left
        // blank.
        if (!userInfo.user!!.userName.isNullOrEmpty()){tvUserName!!.setText(userInfo.user!!.userName)
        }else{tvUserName!!.setText("您还没有留下您的大名") }
        // The sex row is always hidden in this dialog.
        llUserSex!!.setVisibility(View.GONE)
        if (!userInfo.user!!.mobile.isNullOrEmpty()){
            // Only an 11-character mobile is masked by RxDataTool.hideMobilePhone4. For example, a
            // 5-character value is shown unchanged, while an 11-character value is masked.
            if (userInfo.user!!.mobile!!.length!=11){tvUserMobile!!.setText(userInfo.user!!.mobile)
            }else{tvUserMobile!!.setText(RxDataTool.hideMobilePhone4(userInfo.user!!.mobile))
            }
        }else{tvUserMobile!!.setText("您还没有手机号")}
        if (!userInfo.user!!.phone.isNullOrEmpty()){tvUserTel!!.setText(userInfo.user!!.phone)
        }else{tvUserTel!!.setText("您还没有固话") }
        if (!userInfo.user!!.email.isNullOrEmpty()){tvUserEmail!!.setText(userInfo.user!!.email)
        }else{tvUserEmail!!.setText("您还没有邮件地址")}
    }

    // 用户基本信息更改AlertDialog
    @SuppressLint("InflateParams")
    private fun initEtUserInfoDialog() {
        val mView = LayoutInflater.from(activity).inflate(R.layout.dialog_user_info_et, null)
        //初始化控件
        tvEtUserName = mView.findViewById(R.id.tv_user_name1) as TextView;
        llSex = mView.findViewById(R.id.ll_sex) as LinearLayout;
        rgSex = mView.findViewById(R.id.rg_sex) as RadioGroup;
        rbMan = mView.findViewById(R.id.rb_man) as RadioButton;
        rbWoman = mView.findViewById(R.id.rb_woman) as RadioButton;
        etUserMobile = mView.findViewById(R.id.et_user_mobile) as EditText;
        etUserTel = mView.findViewById(R.id.et_user_tel) as EditText;
        etUserEmail = mView.findViewById(R.id.et_user_email) as EditText;

        // Ids other than rb_man and rb_woman leave sexTag unchanged.
        rgSex!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                //根据选中的RadioButton记录性别
                when (checkedId) {
                    R.id.rb_man -> sexTag = "0"
                    R.id.rb_woman -> sexTag = "1"
                    else -> {}
                }
            }
        })

        btMakeSure = mView.findViewById(R.id.btn_make_sure) as Button
        btMakeSure!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?){
                // The text fields are read when the button is clicked, before the confirm alert
                // appears. The yes button shows the function_is_coming string and closes the edit
                // dialog.
                tel = etUserTel!!.text.toString()
                mobilePhone = etUserMobile!!.text.toString()
                emailAddress = etUserEmail!!.text.toString()
                activity.alert("确定要修改个人信息么？") {
                    title="修改个人信息"
                    yesButton { Toast.makeText(activity,getString(R.string.function_is_coming), Toast.LENGTH_SHORT).show()
                        mEtAlertDialog.dismiss()
                    }
                    noButton {  }
                }.show()
            }
        })

        mEtAlertDialog.setView(mView)
    }
    // 在编辑框中显示用户基本信息
    private fun showEtUserInfoDialog(){
        // Fields are set only for non-empty values. Because the EditTexts are inflated once and
        // reused, an empty value leaves whatever text the field held from an earlier opening.
        if (!userInfo.user!!.userName.isNullOrEmpty()){tvEtUserName!!.setText(userInfo.user!!.userName)}
        llSex!!.setVisibility(View.GONE)
        if (!userInfo.user!!.mobile.isNullOrEmpty()) etUserMobile!!.setText(userInfo.user!!.mobile)
        if (!userInfo.user!!.phone.isNullOrEmpty()) etUserTel!!.setText(userInfo.user!!.phone)
        if (!userInfo.user!!.email.isNullOrEmpty()) etUserEmail!!.setText(userInfo.user!!.email)
    }

    // 更改密码AlertDialog
    @SuppressLint("InflateParams")
    private fun initChangePswAlertDialog() {
        val mView = LayoutInflater.from(activity).inflate(R.layout.dialog_change_password, null)
        //初始化控件
        etNewPsw = mView.findViewById(R.id.et_new_password) as EditText;
        etMakeSurePsw = mView.findViewById(R.id.et_make_sure_password) as EditText;
        btChange = mView.findViewById(R.id.btn_ok) as Button
        btChange!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?){
                // The checks run in this order: new password empty, confirmation empty, then
                // mismatch, and only the first failing check shows a toast. For example, "abc"
                // against "abd" passes both emptiness checks and reports the mismatch. Only equal,
                // non-empty inputs reach the confirm alert.
                if (etNewPsw!!.text.length==0){Toast.makeText(activity,"请输入新密码", Toast.LENGTH_SHORT).show()}
                else if (etMakeSurePsw!!.text.length==0){Toast.makeText(activity,"请确认密码", Toast.LENGTH_SHORT).show()}
                else if (etNewPsw!!.text.toString() != etMakeSurePsw!!.text.toString()){Toast.makeText(activity, "两次输入密码不一致，请重新输入", Toast.LENGTH_SHORT).show()}
                else{
                    activity.alert("确定要修改登录密码么？") {
                        title="修改密码"
                        yesButton { changePassword() }
                        noButton {  }
                    }.show()
                }
            }
        })

        mChangePswAlertDialog.setView(mView)
    }

    // 更改密码
    internal fun changePassword(){
        // Called from the confirm alert's yes button; it shows the function_is_coming string and
        // closes the password dialog.
        Toast.makeText(activity,getString(R.string.function_is_coming), Toast.LENGTH_SHORT).show()
        mChangePswAlertDialog.dismiss()
    }

    // 更改用户基本信息
    private fun changeUserInfo(phone: String, sex:String,  mobile: String, email: String){
    }

    override fun getLayoutId(): Int {
        // Supplies fragment_mine, the layout whose views the synthetic imports such as tv_nickname
        // refer to.
        return R.layout.fragment_mine
    }
}
