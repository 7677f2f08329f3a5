/*
 * Redis list used as a FIFO queue: producers LPUSH JDK-serialized values, and a single consumer
 * thread BRPOPs from the other end, so items come out in push order. The consumer thread exists
 * only if a listener was set before start; without one, the bean only produces. RedisDelayQueue
 * uses SERIALIZER from this class and hands due content to pushFromHead.
 */
package com.telroza.xiaoerke.common.queue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.context.SmartLifecycle;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * Redis 列表队列：pushFromHead 从表头放入（元素用 JDK 序列化，须 Serializable），
 * 设置了 listener 时，容器启动后由一个消费线程从表尾阻塞取出并交给 listener。
 * 列表的 key 为 queueName，未设置时为 bean 名。
 */
public class RedisQueue<T> implements BeanNameAware, SmartLifecycle {

	private static final Logger logger = LoggerFactory.getLogger(RedisQueue.class);

	/**
	 * Package-visible so RedisDelayQueue serializes its members the same way; deserialization
	 * resolves classes through this class's loader.
	 */
	static final RedisSerializer<Object> SERIALIZER = new JdkSerializationRedisSerializer(RedisQueue.class.getClassLoader());

	/**
	 * BRPOP wait in seconds; it bounds how long the consumer takes to notice that running has
	 * turned false.
	 */
	private static final int POP_TIMEOUT_SECONDS = 1;

	private RedisTemplate<?, ?> redisTemplate;
	/**
	 * Also the Redis list key; setBeanName fills it in with the bean name when none is set.
	 */
	private String queueName;
	private RedisQueueListener<T> listener;

	private volatile boolean running;
	private Thread consumer;

	/**
	 * 从表头放入一个元素
	 */
	public void pushFromHead(T value) {
		final byte[] key = queueName.getBytes(StandardCharsets.UTF_8);
		// The value must be Serializable, or serialization fails here before any Redis call.
		final byte[] bytes = SERIALIZER.serialize(value);
		redisTemplate.execute(new RedisCallback<Long>() {
			@Override
			public Long doInRedis(RedisConnection connection) throws DataAccessException {
				return connection.lPush(key, bytes);
			}
		});
	}

	/**
	 * 从表尾阻塞取出一个元素，超时返回 null
	 */
	@SuppressWarnings("unchecked")
	private T pop() {
		final byte[] key = queueName.getBytes(StandardCharsets.UTF_8);
		byte[] bytes = redisTemplate.execute(new RedisCallback<byte[]>() {
			@Override
			public byte[] doInRedis(RedisConnection connection) throws DataAccessException {
				List<byte[]> result = connection.bRPop(POP_TIMEOUT_SECONDS, key);
				// BRPOP replies with the key and then the value, or with nothing on timeout;
				// element 1 is the value.
				return result == null || result.size() < 2 ? null : result.get(1);
			}
		});
		// Null means the wait timed out with no item.
		return bytes == null ? null : (T) SERIALIZER.deserialize(bytes);
	}

	private void consume() {
		while (running) {
			T value;
			try {
				value = pop();
			} catch (Exception e) {
				logger.error("队列 " + queueName + " 读取失败", e);
				try {
					// Read errors are logged and retried after one second, so a Redis outage does
					// not end the consumer.
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					return;
				}
				continue;
			}
			// A timeout loops back to check running.
			if (value == null) {
				continue;
			}
			try {
				// Listener failures, Errors included, are logged and the item is not pushed back
				// onto the list.
				listener.onMessage(value);
			} catch (Throwable e) {
				logger.error("队列 " + queueName + " 处理失败：" + value, e);
			}
		}
	}

	@Override
	public synchronized void start() {
		// With no listener there is nothing to consume, so no thread starts and isRunning stays
		// false.
		if (running || listener == null) {
			return;
		}
		running = true;
		consumer = new Thread(new Runnable() {
			@Override
			public void run() {
				consume();
			}
		}, "RedisQueue-" + queueName);
		consumer.setDaemon(true);
		consumer.start();
	}

	@Override
	public synchronized void stop() {
		running = false;
		if (consumer != null) {
			try {
				// No interrupt here: the consumer leaves within one BRPOP timeout, and the join
				// waits that long plus one second, i.e. 2000 ms.
				consumer.join((POP_TIMEOUT_SECONDS + 1) * 1000L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			consumer = null;
		}
	}

	@Override
	public void stop(Runnable callback) {
		stop();
		callback.run();
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public boolean isAutoStartup() {
		return true;
	}

	@Override
	public int getPhase() {
		return 0;
	}

	@Override
	public void setBeanName(String name) {
		// An explicit queueName wins; Spring calls setBeanName after the property setters, so this
		// check sees any configured name.
		if (queueName == null) {
			queueName = name;
		}
	}

	public void setRedisTemplate(RedisTemplate<?, ?> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public void setListener(RedisQueueListener<T> listener) {
		this.listener = listener;
	}
}
