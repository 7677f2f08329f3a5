/*
 * Callback that a queue consumer invokes once for each element it takes, passing that element as
 * value.
 */
package com.telroza.xiaoerke.common.queue;

/**
 * 队列监听：RedisQueue 的消费线程每取出一个元素就调用一次 onMessage
 */
public interface RedisQueueListener<T> {

	void onMessage(T value);
}
