package com.zthzinfo.sdks.netease.im.service;

/**
 * Stands in for the NetEase IM SDK chat room service (no registry serves it). The project only
 * injects it and calls none of its members, so no room is kept here. Declare it as a bean.
 */
public class NEIMChatroomService {
}
