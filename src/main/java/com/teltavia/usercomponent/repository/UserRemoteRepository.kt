/*
 * Fetches message box entries as a suspend call through the Retrofit UserRequest service.
 */
package com.teltavia.usercomponent.repository

import com.teltavia.basecomponet.entity.NewsEntity
import com.teltavia.basecomponet.http.CustomResponse
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.usercomponent.UserRequest

import retrofit2.Response

object UserRemoteRepository {


    /**
     * Each call creates a new service from RetrofitUtil and passes the three arguments through
     * unchanged, with asyncRequest given null.
     */
    suspend fun getMessageBox(lastId:String= "",title:String= "",type:String="0"): Response<CustomResponse<List<NewsEntity>>> =
            RetrofitUtil.newInstance().create(UserRequest::class.java)
                    .getMessageBox(lastId,title,type)
                    .asyncRequest(null)
}
