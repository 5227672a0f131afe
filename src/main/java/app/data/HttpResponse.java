/*
 * Carries a ResultStatus and a response body string, and two responses are equal only when both
 * match. Nothing checks body for null, so equals and hashCode throw NullPointerException on a
 * response whose own body is null.
 */
package app.data;

public final class HttpResponse {

    public final String body;

    public final ResultStatus status;

    /**
     * Arguments come status first and body second, the reverse of the field declaration order.
     */
    public HttpResponse(ResultStatus resultStatus, String str) {
        this.status = resultStatus;
        this.body = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HttpResponse) {
                HttpResponse httpResponse = (HttpResponse) obj;
                if (this.status == httpResponse.status && this.body.equals(httpResponse.body)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.body.hashCode() + (this.status.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "HttpResponse(status=" + this.status + ", body=" + this.body + ")";
    }
}
