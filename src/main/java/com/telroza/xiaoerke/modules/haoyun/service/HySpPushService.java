/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

public interface HySpPushService {

}
