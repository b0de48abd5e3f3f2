/*
 * Declares a Retrofit service with two form-encoded POST endpoints for radio and TV data. The
 * first returns a category response in a plain Call, and the second returns a channel list wrapped
 * in the base component's LifeCall.
 */
package com.teltavia.radiotvcomponent

import com.teltavia.basecomponet.http.CustomListResponse
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.LifeCall
import com.teltavia.radiotvcomponent.entity.RadioDataBean

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RadioTvRequest {

    @FormUrlEncoded
    @POST(value = "info/getRadioOrTelevisionCategoryList.html")
    fun getRadioTvData(@Field("type") type: String): Call<CustomResponse<RadioDataBean>>


    /**
     * Callers may leave out category, and the default value is then sent as the form field.
     */
    @FormUrlEncoded
    @POST(value = "info/channel")
    fun getChannelList(@Field("category") category: String = ""): LifeCall<CustomResponse<CustomListResponse<RadioDataBean.DataListBean.RadioBean>>>

}
