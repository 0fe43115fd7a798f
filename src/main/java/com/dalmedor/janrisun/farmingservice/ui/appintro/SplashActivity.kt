/*
 * Runs the launch screen. It styles the texts, prepares a fade-in and then asks for five runtime
 * permissions through a dialog. When the dialog reports onFinish, the root layout starts fading
 * in. The end of that fade calls redirectTo, which reads stored preferences to pick the next
 * screen and finishes the splash. The order is therefore permission check, then animation, then
 * routing. onClose only logs and shows a toast; it does not start the fade itself.
 */
package com.dalmedor.janrisun.farmingservice.ui.appintro

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.GlobalApplication
import com.dalmedor.janrisun.farmingservice.mvp.login.model.bean.UserInfo
import com.dalmedor.janrisun.farmingservice.mvp.login.view.LoginActivity
import com.dalmedor.janrisun.farmingservice.ui.home.MainActivity
import com.dalmedor.risingsun.app.MyApplication
import com.dalmedor.risingsun.base.BaseActivity
import com.dalmedor.risingsun.hipermission.HiPermission
import com.dalmedor.risingsun.hipermission.PermissionCallback
import com.dalmedor.risingsun.hipermission.PermissionItem
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.orhanobut.logger.Logger
import com.vondear.rxtool.RxAppTool
import com.vondear.rxtool.view.RxToast

class SplashActivity:BaseActivity(){

    override fun initData() {

    }

    override fun start() {

    }

    override fun layoutId(): Int = R.layout.activity_splash

    private val textTypeface = Typeface.createFromAsset(GlobalApplication.context.assets,"fonts/Lobster-1.4.otf")
    private val descTypeFace =Typeface.createFromAsset(GlobalApplication.context.assets,"fonts/FZLanTingHeiS-L-GB-Regular.TTF")

    private var alphaAnimation: AlphaAnimation? = null
    /**
     * Both fields are overwritten from stored values in redirectTo before they are read, so their
     * initial values do not affect routing.
     */
    private var isFirstIn=true
    private var userInfo: UserInfo?=null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.tv_app_name).typeface =textTypeface
        findViewById<TextView>(R.id.tv_splash_desc).typeface =descTypeFace
        findViewById<TextView>(R.id.tv_version_name).text ="当前版本:v${RxAppTool.getAppVersionName(MyApplication.context)}"
        // The fade runs from 30% to full opacity over 2000 ms. It is created before
        // checkPermission so onFinish always has a non-null animation to start.
        alphaAnimation= AlphaAnimation(0.3f,1.0f)
        alphaAnimation!!.duration=2000

        // Routing waits for the end of this animation, so the splash stays visible for the full 2
        // seconds of fading once permissions are settled.
        alphaAnimation!!.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                redirectTo()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        // This is called last, after the animation and its listener exist, because the permission
        // callback starts the animation.
        checkPermission()
    }

    fun redirectTo(){
        // A missing key reads as true, so a fresh install goes to the guide. GuideActivity stores
        // false once the guide is skipped or completed.
        isFirstIn = SharePrefHelper.getBoolean("is_first_in", true)
        // The stored user is cast to a nullable UserInfo, so a null result routes to the login
        // screen.
        userInfo = SharePrefHelper.getObject("user") as UserInfo?
        if (isFirstIn){
            startActivity(Intent(this,GuideActivity::class.java))
        }else{
            if (userInfo==null){
                startActivity(Intent(this,LoginActivity::class.java))
            }else{
                startActivity(Intent(this,MainActivity::class.java))
            }
        }
        // The splash finishes in every branch, so Back from the next screen does not return to it.
        finish()
    }

    private fun checkPermission(){
        // Each item pairs a permission with the label and icon the dialog shows for it.
        val permissions=ArrayList<PermissionItem>()
        permissions.add(
            PermissionItem(Manifest.permission.READ_PHONE_STATE,"电话权限", R.drawable.permission_ic_phone)
        )

        permissions.add(
            PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,"存储权限",R.drawable.permission_ic_storage))

        permissions.add(
            PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION,"位置权限",R.drawable.permission_ic_location))

        permissions.add(
            PermissionItem(Manifest.permission.RECORD_AUDIO,"麦克风权限",R.drawable.permission_ic_micro_phone))

        permissions.add(
            PermissionItem(Manifest.permission.CAMERA,"相机权限",R.drawable.permission_ic_camera))
        // The dialog's title and message both embed the app name taken from string resources.
        HiPermission.create(this)
            .title("欢迎使用${getString(R.string.app_name)}")
            .msg("为了能够正常使用${getString(R.string.app_name)}，请开启这些权限！")
            .permissions(permissions)
            .style(R.style.PermissionDefaultBlueStyle)
            .animStyle(R.style.PermissionAnimScale)
            .checkMutiPermission(object: PermissionCallback {
                override fun onClose() {
                    Logger.i("permission_onClose")
                    RxToast.showToast("用户关闭了权限")
                }

                override fun onFinish() {
                    // This is the only place the fade starts, so redirectTo runs only after the
                    // permission dialog reports onFinish.
                    findViewById<RelativeLayout>(R.id.layout_splash).startAnimation(alphaAnimation)
                }

                override fun onDeny(permission: String?, position: Int) {
                   // Denials are only logged here; routing still waits for onFinish.
                   Logger.i("permission_onDeny")
                }

                override fun onGuarantee(permission: String?, position: Int) {
                   // Grants are likewise only logged; the screen does not move per permission.
                   Logger.i("permission_onGuarantee")
                }

            })
    }

}
