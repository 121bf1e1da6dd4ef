/*
 * Marker interface with no members; PlacesResponseHandler casts its holder to
 * NearbyShopsPage.ShopsCallback.
 */
package app.api.callback;

public interface ShopsHolder {}
