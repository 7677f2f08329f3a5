/*
 * Keeps a process-wide registry of Netty ChannelGroups keyed by room id, so a connection's handler
 * can write to every other connection in the same room. Channels join through add, which creates
 * the room's group on first use, and leave through discard. The remaining static methods look the
 * room's group up and forward to it, returning null, false or 0 when the room has no group. The
 * map is static and concurrent, and nothing in the class removes an entry, so a room's group stays
 * registered after its last channel leaves.
 */
package com.telroza.xiaoerke.modules.consult.service.core;

import io.netty.channel.Channel;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.ChannelGroupFuture;
import io.netty.channel.group.ChannelMatcher;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * 维护多个ChannelGroup
 */
public class IPadChannelGroups {

    // 用于维护多个ChannelGroup
    private static final Map<String, ChannelGroup> channels = new ConcurrentHashMap<>();

    /**
     * 直接添加一个ChannelGroup，若已存在则返回已存在的ChannelGroup
     * @param name  ChannelGroup名称
     * @param channelGroup  ChannelGroup对象
     * @return 若已存在则返回已存在的ChannelGroup
     */
    private static ChannelGroup addGroup(String name, ChannelGroup channelGroup){
        return channels.put(name, channelGroup);
    }

    /**
     * 获取一个ChannelGroup
     * @param name  ChannelGroup名称
     * @return ChannelGroup
     */
    public static ChannelGroup getGroup(String name){
        ChannelGroup cg = channels.get(name);
        return cg;
    }

    /**
     * 获取一个ChannelGroup
     * @param name  ChannelGroup名称
     * @return ChannelGroup
     */
    public static ChannelGroup getOrCreateGroup(String name){
        // A plain get first, so the common case where the room already exists creates no group.
        ChannelGroup cg = getGroup(name);
        if (cg==null){
            cg = new DefaultChannelGroup(name, GlobalEventExecutor.INSTANCE);
            // Two threads can both see null and both build a group; putIfAbsent stores only the
            // first, and the loser adopts the stored one, so every caller ends up with the same
            // group for a room.
            ChannelGroup existing = channels.putIfAbsent(name, cg);
            if (existing != null) cg = existing;
        }
        return cg;
    }

    /**
     * 添加channel
     * @param channel  网络通道
     * @return Channel
     */

    public static Channel add(String roomId, Channel channel){
        // Joining a room that has no group yet creates it here; a DefaultChannelGroup also drops
        // the channel by itself once the channel closes.
        ChannelGroup cg = getOrCreateGroup(roomId);
        cg.add(channel);
        return channel;
    }

    /**
     * 删除channel
     * @param channel  网络通道
     * @return Channel
     */
    public static Channel discard(String roomId, Channel channel){
        // Returns null when the room has no group; removing the last channel leaves an empty group
        // in the map.
        ChannelGroup cg = getGroup(roomId);
        if (cg==null) return null;
        cg.remove(channel);
        return channel;
    }

    /**
     * Writes the message to every channel in the room and returns the group's future, or null when
     * the room is unknown.
     */
    public static ChannelGroupFuture broadcast(String roomId, Object msg){
        ChannelGroup cg = channels.get(roomId);
        if (cg==null) return null;
        return cg.writeAndFlush(msg);
    }

    /**
     * Same as the other broadcast but writes only to the channels the matcher accepts.
     */
    public static ChannelGroupFuture broadcast(String roomId, Object msg, ChannelMatcher matcher){
        ChannelGroup cg = channels.get(roomId);
        if (cg==null) return null;
        return cg.writeAndFlush(msg,matcher);
    }

    /**
     * Returns the group itself, not a future, so the only no-room signal is null.
     */
    public static ChannelGroup flush(String roomId){
        ChannelGroup cg = channels.get(roomId);
        if (cg==null) return null;
        return cg.flush();
    }

    /**
     * Disconnects every channel in the room; null means the room has no group.
     */
    public static ChannelGroupFuture disconnect(String roomId){
        ChannelGroup cg = channels.get(roomId);
        if (cg==null) return null;
        return cg.disconnect();
    }

    public static ChannelGroupFuture disconnect(String roomId, ChannelMatcher matcher){
        ChannelGroup cg = channels.get(roomId);
        if (cg==null) return null;
        return cg.disconnect(matcher);
    }

    /**
     * An unknown room counts as not containing the channel.
     */
    public static boolean contains(String roomId, Channel channel){
        ChannelGroup cg = channels.get(roomId);
        if (cg==null) return false;
        return cg.contains(channel);
    }

    /**
     * An unknown room reports 0 rather than failing, so callers can't tell it apart from an empty
     * room.
     */
    public static int size(String roomId){
        ChannelGroup cg = channels.get(roomId);
        if (cg==null) return 0;
        return cg.size();
    }
}
