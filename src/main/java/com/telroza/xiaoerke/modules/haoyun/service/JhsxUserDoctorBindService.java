/*
 * Service contract that declares no operations.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

public interface JhsxUserDoctorBindService {

}
