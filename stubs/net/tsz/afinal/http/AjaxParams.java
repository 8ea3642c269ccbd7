// Replacement for afinal's AjaxParams, which no registry serves: a request's parameters.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AjaxParams {

    private final StringBuilder query = new StringBuilder();

    public void put(String key, String value) {
        try {
            query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** URL-encoded, as a query or a form body: a=1&b=2 */
    public String getParamString() {
        return query.toString();
    }
}
