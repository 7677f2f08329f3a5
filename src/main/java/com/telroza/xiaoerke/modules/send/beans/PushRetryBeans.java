/*
 * Retry form of PushBeans that adds no fields of its own.
 */
package com.telroza.xiaoerke.modules.send.beans;

import java.io.Serializable;

public class PushRetryBeans extends PushBeans implements Serializable{
}
