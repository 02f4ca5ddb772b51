// Stand-in for Fast Android Networking's ANRequest (com.androidnetworking.common), which Maven does not serve: a Volley StringRequest.
package com.androidnetworking.common;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.nio.charset.Charset;

public class ANRequest {
    private final PostRequestBuilder b;

    ANRequest(PostRequestBuilder b) {
        this.b = b;
    }

    /** POSTs the body; the answer or the error reaches the listener on the main thread. 60 s timeout, no retries. */
    public void getAsString(final StringRequestListener listener) {
        StringRequest r = new StringRequest(Request.Method.POST, b.url, listener::onResponse, e -> listener.onError(toError(e))) {
            @Override
            public byte[] getBody() {
                return b.body;
            }

            @Override
            public String getBodyContentType() {
                return b.contentType != null ? b.contentType : super.getBodyContentType();
            }

            @Override
            public Priority getPriority() {
                // Any priority that is set, even LOW, becomes Volley's HIGH in this stub, and an
                // unset one becomes NORMAL, while Fast Android Networking queues its requests by
                // the level given.
                return b.priority == null ? Priority.NORMAL : Priority.HIGH;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return Response.success(text(response), HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        r.setTag(b.tag);
        r.setShouldCache(false);
        r.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        AndroidNetworking.requestQueue().add(r);
    }

    private static String text(NetworkResponse r) {
        return r.data == null ? "" : new String(r.data, Charset.forName(HttpHeaderParser.parseCharset(r.headers, "UTF-8")));
    }

    private static ANError toError(VolleyError e) {
        NetworkResponse r = e.networkResponse;
        if (r == null) return new ANError(e, 0, null, "connectionError");
        return new ANError(e, r.statusCode, text(r), "responseFromServerError");
    }

    public static class PostRequestBuilder {
        final String url;
        String contentType;
        byte[] body;
        Object tag;
        com.androidnetworking.common.Priority priority;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] body) {
            this.body = body;
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(com.androidnetworking.common.Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
