/*
 * Handles clicks on station map elements by showing a message built from the element's id
 * metadata, posted to the UI thread.
 */
package app.tracking;

import base.util.Outline;

import org.belrotro.layers.VectorElementEventListener;
import org.belrotro.ui.ClickType;
import org.belrotro.ui.ElementClickData;

public class StationClickListener extends VectorElementEventListener {
    public final TrackingPage screen;
    
    public StationClickListener(TrackingPage screen) {
        this.screen = screen;
    }
    
    @Override
    public boolean onVectorElementClicked(ElementClickData clickData) {
        // Non-single clicks return false so they are not consumed; single clicks return true once
        // the message is queued.
        if (clickData.getClickType() != ClickType.CLICK_TYPE_SINGLE) return false;
        String stationId = clickData.getVectorElement().getMetaDataElement("id").getString();
        screen.page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.page.showMessage(Outline.newBuilder("ایستگاه ").append(stationId).toString());
            }
        });
        return true;
    }
}
