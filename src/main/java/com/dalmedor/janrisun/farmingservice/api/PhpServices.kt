/*
 * Declares two paged GET queries for the PHP service, one for land circulation listings and one
 * for crop variety listings, each emitting a typed bean through an RxJava Observable.
 */
package com.dalmedor.janrisun.farmingservice.api

import com.dalmedor.janrisun.farmingservice.mvp.landcirculation.model.bean.LandCirculationBean
import com.dalmedor.janrisun.farmingservice.mvp.varietiesinfo.model.bean.VarietiesInfoBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface PhpServices {

    /**
     * p is the page number, len the page size, and area_code limits results to one area.
     */
    @GET("index.php/api/land/query")
    fun getLandCirculationData(@Query("p") pageNo: Int,
                               @Query("len") pageSize: Int,
                               @Query("area_code") areaCode: String): Observable<LandCirculationBean>

    /**
     * This takes the same paging and area parameters as getLandCirculationData, only on the crop
     * path.
     */
    @GET("index.php/api/crop/query")
    fun getVarietiesInfoData(@Query("p") pageNo: Int,
                               @Query("len") pageSize: Int,
                               @Query("area_code") areaCode: String): Observable<VarietiesInfoBean>

}
