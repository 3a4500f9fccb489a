// Stand-in for the Xiaomi market SDK's UpdateResponse (the SDK is not served): the details of an
// available update, of which this stand-in never has one.
package com.xiaomi.market.sdk;

public class UpdateResponse {
}
