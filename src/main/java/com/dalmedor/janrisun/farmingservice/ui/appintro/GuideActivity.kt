/*
 * Runs the first-launch introduction as an AppIntro2 pager of four slides. Each slide is built the
 * same way from a SliderPage: a shared font asset path, a green title, a grey description, its own
 * drawable and a white background. Skipping and finishing end the same way. Both open the login
 * screen, store false under is_first_in so the splash screen routes past this guide afterwards,
 * and finish this activity.
 */
package com.dalmedor.janrisun.farmingservice.ui.appintro

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.app.GlobalApplication
import com.dalmedor.janrisun.farmingservice.mvp.login.view.LoginActivity
import com.dalmedor.risingsun.utils.SharePrefHelper
import com.github.paolorotolo.appintro.AppIntro2
import com.github.paolorotolo.appintro.AppIntroFragment
import com.github.paolorotolo.appintro.model.SliderPage

import org.jetbrains.anko.startActivity

@SuppressLint("Registered")
class GuideActivity:AppIntro2(){

    private val textTypeface =Typeface.createFromAsset(
        GlobalApplication.context.assets,"fonts/创艺简中圆.TTF")

    private val descTypeFace =Typeface.createFromAsset(
        GlobalApplication.context.assets,"fonts/创艺简中圆.TTF")

    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The bar uses the same green (#00BC9C) as every slide title.
        setBarColor(Color.parseColor("#00BC9C"))
        // init sliderPage
        val slider1 = SliderPage()
        slider1.title ="物联控制"
        // The slide takes its font as an asset path string, not as a Typeface object.
        slider1.titleTypeface="fonts/创艺简中圆.TTF"
        slider1.titleColor=Color.parseColor("#00BC9C")
        slider1.description="根据不同场景，远程控制智能农业设备"
        slider1.descTypeface="fonts/创艺简中圆.TTF"
        slider1.descColor=Color.parseColor("#757575")
        slider1.imageDrawable= R.drawable.img_guide_1
        slider1.bgColor=Color.WHITE
        // Slides are added in page order, so this one is the first page the user sees.
        addSlide(AppIntroFragment.newInstance(slider1))

        val slider2 = SliderPage()
        slider2.title ="农事管理"
        slider2.titleTypeface="fonts/创艺简中圆.TTF"
        slider2.titleColor=Color.parseColor("#00BC9C")
        slider2.description="实时记录农事操作，随时了解农作物状态"
        slider2.descTypeface="fonts/创艺简中圆.TTF"
        slider2.descColor=Color.parseColor("#757575")
        slider2.imageDrawable= R.drawable.img_guide_2
        slider2.bgColor=Color.WHITE
        addSlide(AppIntroFragment.newInstance(slider2))


        val slider3 = SliderPage()
        slider3.title ="物联商城"
        slider3.titleTypeface="fonts/创艺简中圆.TTF"
        slider3.titleColor=Color.parseColor("#00BC9C")
        slider3.description="最新最全的供求信息，物联网硬件设备"
        slider3.descTypeface="fonts/创艺简中圆.TTF"
        slider3.descColor=Color.parseColor("#757575")
        slider3.imageDrawable= R.drawable.img_guide_3
        slider3.bgColor=Color.WHITE
        addSlide(AppIntroFragment.newInstance(slider3))

        val slider4 = SliderPage()
        slider4.title ="社会化服务"
        slider4.titleTypeface="fonts/创艺简中圆.TTF"
        slider4.titleColor=Color.parseColor("#00BC9C")
        slider4.description="最前沿的农业信息和各项农业社会化服务"
        slider4.descTypeface="fonts/创艺简中圆.TTF"
        slider4.descColor=Color.parseColor("#757575")
        slider4.imageDrawable= R.drawable.img_guide_4
        slider4.bgColor=Color.WHITE
        addSlide(AppIntroFragment.newInstance(slider4))
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        // This handler mirrors onDonePressed line for line, so any change to where the guide leads
        // must be made in both.
        super.onSkipPressed(currentFragment)
        startActivity<LoginActivity>()
        // The key and value must match what SplashActivity.redirectTo reads with a default of
        // true. Without this write, every later launch would show the guide again.
        SharePrefHelper.put("is_first_in",false)
        // Finishing means the guide is no longer kept as an open activity behind the login screen.
        finish()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        startActivity<LoginActivity>()
        SharePrefHelper.put("is_first_in",false)
        finish()
    }


}
