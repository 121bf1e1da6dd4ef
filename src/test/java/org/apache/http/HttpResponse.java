/*
 * Stands in, for the tests only, for the platform's legacy Apache HTTP type of this name (not in
 * android-all). Volley's BaseHttpStack names it in a method the app never calls; ART leaves that
 * unresolved, but the JVM's verifier loads it when Volley's network classes load. Nothing uses it.
 */
package org.apache.http;

public interface HttpResponse {
}
