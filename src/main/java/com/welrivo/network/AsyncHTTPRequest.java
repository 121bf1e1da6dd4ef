/*
 * Builds form-encoded POST requests with the loopj asynchronous client, gathering plain name/value
 * pairs and file parts into RequestParams before sending. Every constructor chains down to the
 * two-argument one, which creates the client and an empty params object, and then fills in
 * whichever inputs the caller supplies. start merges all plain pairs and files into the single
 * params field and posts once. startPostMultiFile instead sends one request per file, each with
 * its own fresh params. Results arrive only through the supplied response handler.
 */
package com.welrivo.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.util.Vector;

public class AsyncHTTPRequest {
    public Vector<WebRequestParam> webRequestParams = null;
    public WebRequestFileParam[] fileParams;
    public AsyncHttpResponseHandler requestHandler;
    public final String URL;
    public AsyncHttpClient client;
    public RequestParams params;
    /**
     * List i carries the extra fields sent with fileParams[i] by startPostMultiFile; start never
     * reads it.
     */
    public Vector<Vector<WebRequestParam>> multiParams;

    public AsyncHTTPRequest(final String URL, AsyncHttpResponseHandler responseHandler) {
        this.URL = URL;
        this.requestHandler = responseHandler;
        params = new RequestParams();
        client = new AsyncHttpClient();
    }

    public AsyncHTTPRequest(final String URL, AsyncHttpResponseHandler responseHandler, Vector<WebRequestParam> requestParams) {
        this(URL, responseHandler);
        this.webRequestParams = requestParams;
    }

    public AsyncHTTPRequest(final String URL, AsyncHttpResponseHandler responseHandler, WebRequestFileParam[] fileParams) {
        this(URL, responseHandler);
        this.fileParams = fileParams;
    }

    public AsyncHTTPRequest(final String URL, AsyncHttpResponseHandler responseHandler, WebRequestFileParam[] fileParams, Vector<Vector<WebRequestParam>> multiParams) {
        this(URL, responseHandler, fileParams);
        this.multiParams =  multiParams;
    }

    public AsyncHTTPRequest(final String URL, AsyncHttpResponseHandler responseHandler, Vector<WebRequestParam> requestParams, WebRequestFileParam[] fileParams, Vector<Vector<WebRequestParam>> multiParams) {
        this(URL, responseHandler, fileParams, multiParams);
        this.webRequestParams = requestParams;
    }

    public void start() {
        if (webRequestParams != null)
            for (int i = 0; i < webRequestParams.size(); i++)
                params.put(webRequestParams.get(i)._Name, webRequestParams.get(i)._Value);

        if (fileParams != null)
            for (int i = 0; i < fileParams.length; i++) {
                try {
                    // A file that cannot be opened is left out after its stack trace is printed,
                    // and the request is still posted with the remaining fields.
                    params.put(fileParams[i].getName(), fileParams[i].getFile());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        client.post(URL, params, requestHandler);
    }

    public void startPostMultiFile() throws FileNotFoundException {
        // For example, three files and two multiParams lists give three posts: files 0 and 1 with
        // their lists, file 2 with only its file part. The same handler receives the callback of
        // every post. A file that cannot be opened throws here, and posts already issued by
        // earlier iterations are not withdrawn.
        for (int i = 0; i < fileParams.length; i++) {
            RequestParams params = new RequestParams();
            params.put(fileParams[i].getName(), fileParams[i].getFile());

            if (multiParams != null && i < multiParams.size())
                for (int j = 0; j < multiParams.get(i).size(); j++)
                    params.put(multiParams.get(i).get(j)._Name, multiParams.get(i).get(j)._Value);

            client.post(URL, params, requestHandler);
        }
    }
}
