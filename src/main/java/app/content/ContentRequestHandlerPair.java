/*
 * An immutable pair of a ContentRequestHandler and a KeyNormalizer with value equality, so two
 * pairs with equal members are interchangeable as map keys or set entries.
 */
package app.content;

import app.handler.ContentRequestHandler;

public final class ContentRequestHandlerPair {
    public final ContentRequestHandler contentRequestHandler;
    public final KeyNormalizer javaScriptPostInterceptHelper;

    public ContentRequestHandlerPair(ContentRequestHandler contentRequestHandler, KeyNormalizer keyNormalizer) {
        this.contentRequestHandler = contentRequestHandler;
        this.javaScriptPostInterceptHelper = keyNormalizer;
    }

    @Override
    public final boolean equals(Object other) {
        // Two pairs are equal only when both members are equal by their own equals; a pair is
        // never equal to an object of another type.
        return this == other || ((other instanceof ContentRequestHandlerPair) && this.contentRequestHandler.equals(((ContentRequestHandlerPair) other).contentRequestHandler) && this.javaScriptPostInterceptHelper.equals(((ContentRequestHandlerPair) other).javaScriptPostInterceptHelper));
    }

    @Override
    public final int hashCode() {
        // Combines both hashes as first * 31 + second, consistent with equals, so equal pairs hash
        // alike.
        return (this.contentRequestHandler.hashCode() * 31) + this.javaScriptPostInterceptHelper.hashCode();
    }

    @Override
    public final String toString() {
        return "ContentRequestHandlerAndJavaScriptPostInterceptHelper(contentRequestHandler=" + this.contentRequestHandler + ", javaScriptPostInterceptHelper=" + this.javaScriptPostInterceptHelper + ")";
    }
}
