/*
 * Stand-in for the outside car catalogue server (GET /getcar.aspx), which cannot be had: it
 * answers the brands, their makers and series from the data file cars.json beside this class.
 * PublishApi registers it; the app's car host is pointed here by the travelnotes.server setting.
 */
package backend;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class CarApi {

    public static void register(Backend b) {
        b.route("/getcar.aspx", CarApi::cars);
    }

    static Object cars(Backend.Call c) {
        return new JsonParser().parse(new InputStreamReader(
                CarApi.class.getResourceAsStream("cars.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
