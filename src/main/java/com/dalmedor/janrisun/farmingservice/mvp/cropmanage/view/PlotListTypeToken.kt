/*
 * Gson TypeToken subclass capturing ArrayList<PlotBean>, so JSON can be parsed into a typed list
 * despite generic erasure.
 */
package com.dalmedor.janrisun.farmingservice.mvp.cropmanage.view

import com.dalmedor.janrisun.farmingservice.mvp.cropmanage.model.bean.PlotBean
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class PlotListTypeToken : TypeToken<ArrayList<PlotBean>>()
