// Stand-in for the Chartboost SDK's error kinds (com.chartboost.sdk.Model): the two enums the
// delegate's failure callbacks take.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { }
    public enum CBClickError { }
}
