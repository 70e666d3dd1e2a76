/*
 * Two-argument predicate that tests whether the current request targets urlPrefix once its query
 * string is removed. The first argument is only null-checked. For a PageRequest whose parent
 * request has a non-null target, the parent's target URL is compared. Otherwise the request's own
 * target URL is compared.
 */
package app.content;

public final class CurrentUrlMatcher implements kotlin.jvm.functions.Function2 {
  public final String urlPrefix;

  public CurrentUrlMatcher(String urlPrefix) {
    this.urlPrefix = urlPrefix;
  }

  @Override
  public final Object invoke(Object o, Object o1) {
    ContentRequest unused = (ContentRequest) o;
    ContentRequest current = (ContentRequest) o1;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unused, "<unused var>");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(current, "current");
    w5.ContentTarget handler;
    if (current instanceof PageRequest) {
      PageRequest pageRequest = (PageRequest) current;
      ContentRequest req = pageRequest.parentRequest;
      if (req != null) {
        handler = req.getTarget();
        if (handler == null) {
          handler = pageRequest.target;
        }
      } else {
        handler = pageRequest.target;
      }
    } else {
      handler = current.getTarget();
    }
    String s = handler.getUrl();
    String prefix = this.urlPrefix;
    int length = prefix.length();
    // Drop the query string before comparing
    for (int i = 0; i < length; i++) {
      if (prefix.charAt(i) == '?') {
        prefix = prefix.substring(0, i);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(prefix, "substring(...)");
        break;
      }
    }
    // This is an exact match, not a prefix test. For example, urlPrefix "a/b?x=1" becomes "a/b"
    // and matches only a URL equal to "a/b". The stripped prefix never contains '?', so a target
    // URL that keeps a query string never matches.
    return kotlin.jvm.internal.Intrinsics.areEqual(s, prefix);
  }
}
