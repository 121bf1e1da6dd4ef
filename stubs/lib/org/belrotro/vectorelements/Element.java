/*
 * Stand-in for the map SDK's vector element: plain Java with its metadata. getCPtr gives 0, as the
 * native layer keeps the element object itself.
 */
package org.belrotro.vectorelements;

import java.util.HashMap;
import java.util.Map;

import org.belrotro.core.Variant;

public class Element {
  private final Map<String, Variant> metaData = new HashMap<>();

  public static long getCPtr(Element obj) {
    return 0;
  }

  public void setMetaDataElement(String key, Variant element) {
    metaData.put(key, element);
  }

  /** As the SDK does, a key that was never set gives an empty variant. */
  public Variant getMetaDataElement(String key) {
    return metaData.getOrDefault(key, new Variant(""));
  }
}
