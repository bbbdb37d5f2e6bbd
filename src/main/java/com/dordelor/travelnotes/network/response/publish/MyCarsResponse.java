/*
 * A response whose carList Gson fills with UserCar entries from the answer; it stays null when the
 * field is missing.
 */
package com.dordelor.travelnotes.network.response.publish;

import com.dordelor.travelnotes.model.UserCar;
import com.dordelor.travelnotes.okhttp.Response.BaseResponse;
import java.util.List;

public class MyCarsResponse extends BaseResponse {
    private List<UserCar> carList;

    public List<UserCar> getCarList() {
        return carList;
    }
}
