/*
 * Shows a snackbar with a tapped station's title, read from the "id" metadata that RoutingPage's
 * hybrid tab stores on each station marker.
 */
package app.pages;

import org.belrotro.layers.VectorElementEventListener;
import org.belrotro.ui.ClickType;
import org.belrotro.ui.ElementClickData;

public class SubwayClickListener extends VectorElementEventListener {
    public final RoutingPage routingPage;

    public SubwayClickListener(RoutingPage routingPage) {
        super();
        this.routingPage = routingPage;
    }

    @Override
    public boolean onVectorElementClicked(ElementClickData elementClickData) {
        // Only single clicks are handled, and others return false.
        if (elementClickData.getClickType() != ClickType.CLICK_TYPE_SINGLE)
            return false;

        String id = elementClickData.getVectorElement().getMetaDataElement("id").getString();

        routingPage.page.runOnUiThread(() -> routingPage.page.showSnackbar("ایستگاه " + id));
        return true;
    }
}
