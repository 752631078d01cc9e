/*
 * Subclasses the Getui SDK's PushService as it is, adding or overriding nothing.
 */
package com.taltalia.qvfun.push.getui;

import com.igexin.sdk.PushService;

public class GtService extends PushService {

}
