/*
 * Holder whose public sdk field points at a DelegatingHandler set by callers.
 */
package connector;

import app.delegate.DelegatingHandler;

public class AnalyticsBridgeImpl {
    public DelegatingHandler sdk;
}
