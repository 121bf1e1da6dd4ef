/*
 * Starts a local BikeServer and points the app's stored server address at it. It sends a findRoute
 * request through the app's POST helper and checks that DirectionsResponse.parse turns the answer
 * into three routes. The first step's encoded polyline is decoded with PolyUtil to check both
 * ends, and the third route must hold a metro step with stations. The server is stopped in
 * finally, so a failing assertion does not leave it running.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BikeServer;

@RunWith(RobolectricTestRunner.class)
public class DirectionsResponseTest {

    @Test
    public void parsesTheServersThreeRoutesBetweenTwoPoints() throws Exception {
        BikeServer server = BikeServer.start(0);
        try {
            Context context = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so the address is stored before the request below is
            // built.
            context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("server_url", server.baseUrl()).commit();

            String answer = com.welrivo.network.ServerConnectionTest.post(context, "https://rides.example/api/mcapi/tracking/findRoute",
                    "from=35.7000,51.4000,0.0&to=35.7200,51.4300,0.0", "");
            DirectionsResponse response = DirectionsResponse.parse(new JSONObject(answer));

            assertFalse(response.hasError);
            assertEquals("Ok", response.status);
            assertTrue(response.hasNavigation);
            assertEquals(3, response.routes.size());
            DirectionsResponse.Step first = response.routes.get(0).legs.get(0).steps.get(0);
            List<LatLng> line = PolyUtil.decode(first.geometry);
            // A tolerance of 1e-4 degrees is about 11 m of latitude; the line must start at the
            // from point's latitude and end at the to point's longitude.
            assertEquals(35.70, line.get(0).latitude, 1e-4);
            assertEquals(51.43, line.get(line.size() - 1).longitude, 1e-4);
            assertTrue(response.routes.get(0).duration > 0);
            boolean metro = false;
            // The |= keeps metro true once any step of the third route is a metro step with at
            // least one station.
            for (DirectionsResponse.Step step : response.routes.get(2).legs.get(0).steps)
                metro |= step.type.equals("metro") && !step.stations.isEmpty();
            assertTrue(metro);
        } finally {
            server.stop();
        }
    }
}
