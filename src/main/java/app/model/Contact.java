/*
 * Plain holder of five string fields of a contact record.
 */
package app.model;

public class Contact {
    public String index, timestamp, snapped, raw, mode;
}
