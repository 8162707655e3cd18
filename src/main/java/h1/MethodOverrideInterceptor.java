package h1;

import z4.EmptyBody;
import z4.FormBody;
import z4.Request;
import z4.RequestAttachable;
import z4.RequestRewriter;

/**
 * Rewrites requests to POST and carries the original method in the X-HTTP-Method-Override header.
 */
public final class MethodOverrideInterceptor implements RequestRewriter, RequestAttachable {
    public boolean forceOverride;

    /**
     * Rewrites the request.
     *
     * @param request request to process.
     */
    @Override
    public final void rewriteRequest(Request request) {
        String method = request.method;
        // POST requests are never rewritten.
        boolean needRewriteMethod = !method.equals("POST");
        if (needRewriteMethod) {
            boolean needMethodOverride;
            if (method.equals("GET")) {
                // A GET is rewritten only when its query string exceeds 2048 characters.
                needMethodOverride = request.params.getQueryString().length() > 2048;
            } else {
                needMethodOverride = forceOverride;
            }
            // A method missing from allowedMethods is rewritten even when forceOverride is false.
            if (needMethodOverride || !request.allowedMethods.contains(method)) {
                // Read before setMethod, so the header receives the original method rather than
                // POST.
                String originalMethod = request.method;
                request.setMethod("POST");
                request.headers.set("X-HTTP-Method-Override", originalMethod);

                if (originalMethod.equals("GET")) {
                    // The params of a rewritten GET request are sent as form data.
                    request.body = new FormBody(request.params.clone());
                    // Cleared so the params are not also sent in the URL.
                    request.params.clear();
                } else if (request.body == null) {
                    // The rewritten POST always gets a body, empty if none was set.
                    request.body = new EmptyBody();
                }
            }
        }
    }

    /**
     * Creates a method override interceptor.
     *
     * @param forceOverride <code>true</code> to override every method other than GET and POST.
     */
    public MethodOverrideInterceptor(boolean forceOverride) {
        this.forceOverride = forceOverride;
    }

    /**
     * Attaches this object to the request.
     *
     * @param request request that will be executed.
     */
    @Override
    public final void attach(Request request) {
        request.owner = this;
    }
}
