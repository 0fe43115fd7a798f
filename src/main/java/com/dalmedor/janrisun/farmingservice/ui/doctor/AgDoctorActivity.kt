/*
 * A menu screen that opens IndetDiagnsActivity, AgAskActivity or PlantDiseasesBKActivity,
 * depending on which row is tapped. Each tap starts a new activity on top of this one, and the
 * back arrow closes this screen.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor

import android.content.Intent
import android.view.View

import com.dalmedor.janrisun.farmingservice.R
import com.dalmedor.janrisun.farmingservice.ui.doctor.nqservice.IndetDiagnsActivity
import com.dalmedor.janrisun.farmingservice.ui.doctor.plantdisease.PlantDiseasesBKActivity
import com.dalmedor.risingsun.base.BaseActivity

import kotlinx.android.synthetic.main.activity_ag_doctor.*

class AgDoctorActivity : BaseActivity(),View.OnClickListener {
    override fun initData() {

    }

    override fun layoutId(): Int = R.layout.activity_ag_doctor

    override fun start() {

    }

    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // GONE both hides the row and removes it from layout. The listener below is still
        // attached, but the row cannot receive taps.
        layout_ag_bk.visibility = View.GONE
        layout_ag_bk.setOnClickListener(this@AgDoctorActivity)
        layout_ag_cure.setOnClickListener(this@AgDoctorActivity)
        layout_ag_ask.setOnClickListener(this@AgDoctorActivity)
    }

    override fun onClick(v: View?) {
        // A null view throws here, and ids other than the three rows are ignored.
        when(v!!.id){
            R.id.layout_ag_cure ->{
                Intent(this@AgDoctorActivity,IndetDiagnsActivity::class.java).run {
                    startActivity(this)
                }
            }

            R.id.layout_ag_ask ->{
                Intent(this@AgDoctorActivity,AgAskActivity::class.java).run {
                    startActivity(this)
                }
            }

            R.id.layout_ag_bk ->{
                Intent(this,PlantDiseasesBKActivity::class.java).run {
                    startActivity(this)
                }
            }
        }
    }

}
