/*
 * A base for types that pair a KgoRequest with the HelloRequestSupport that handles it. Both are
 * fixed at construction, exposed through getters and not checked for null.
 */
package app.content;

import app.url.KgoRequest;

public abstract class RequestHandlerHolder {
    public final HelloRequestSupport handler;
    public final KgoRequest request;

    public RequestHandlerHolder(KgoRequest kgoRequest, HelloRequestSupport helloRequestSupport) {
        this.request = kgoRequest;
        this.handler = helloRequestSupport;
    }

    public HelloRequestSupport getHandler() {
        return this.handler;
    }

    public KgoRequest getRequest() {
        return this.request;
    }
}
