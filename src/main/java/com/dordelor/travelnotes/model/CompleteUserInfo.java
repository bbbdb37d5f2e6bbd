package com.dordelor.travelnotes.model;

import com.dordelor.travelnotes.api.ResponseData;

/**登录成功后需要完善信息
 */
public class CompleteUserInfo extends ResponseData {
}
