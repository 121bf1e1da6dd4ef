package com.welrivo.network;

/**
 * One plain field of an AsyncHTTPRequest.
 */
public class WebRequestParam {
    public String _Name;
    public String _Value;

    public WebRequestParam(String name, String value) {
        _Name = name;
        _Value = value;
    }
}
