package com.telroza.xiaoerke.common.queue;

/**
 * 延时队列的一项：到时后把 content 放入名为 getQueueName() 的 RedisQueue bean。
 * 内容与队列名相同的两项视为同一项（cancel 按此删除）。
 */
public abstract class RedisDelayQueueTiming<T> {

	private T content;

	public RedisDelayQueueTiming() {
	}

	public RedisDelayQueueTiming(T content) {
		this.content = content;
	}

	/**
	 * 到时后接收 content 的 RedisQueue 的 bean 名
	 */
	public abstract String getQueueName();

	public T getContent() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
	}
}
