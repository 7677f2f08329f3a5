/*
 * Delay queue kept in one Redis sorted set: each member is the JDK-serialized pair of target queue
 * bean name and content, scored by its due time in milliseconds. addByAfterSecond and cancel write
 * to the set, and a daemon thread started by the Spring lifecycle repeatedly reads up to BATCH due
 * members, removes each, and pushes its content into the named RedisQueue bean. Only the caller
 * whose zRem actually removes a member delivers it, so instances sharing the key do not both
 * deliver one removal. A failed delivery is put back with the current time as score and retried on
 * a later pass.
 */
package com.telroza.xiaoerke.common.queue;

import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.SmartLifecycle;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * Redis 延时队列：每项存在有序集合 key 中，分数为到期时间（毫秒）。
 * 容器启动后由一个线程每 pollInterval 毫秒取出到期的项，把其 content 放入对应的 RedisQueue bean。
 */
public class RedisDelayQueue implements ApplicationContextAware, SmartLifecycle {

	private static final Logger logger = LoggerFactory.getLogger(RedisDelayQueue.class);

	/**
	 * Upper bound on members read per pass; when a whole batch is delivered more may be due, so
	 * the loop runs again without sleeping.
	 */
	private static final int BATCH = 100;

	private RedisTemplate<?, ?> redisTemplate;
	/**
	 * Name of the sorted set, also used in the poller thread's name; instances share items only if
	 * they use the same key.
	 */
	private String key = "redisDelayQueue";
	/**
	 * Sleep between passes, in milliseconds; stop also waits for the thread this long plus one
	 * second.
	 */
	private long pollInterval = 1000;

	private ApplicationContext applicationContext;
	private volatile boolean running;
	private Thread poller;

	/**
	 * 加入一项，seconds 秒后到期；同一项再次加入时改为新的到期时间
	 */
	public void addByAfterSecond(RedisDelayQueueTiming<?> entity, long seconds) {
		// Due time is now plus the given seconds, e.g. 30 seconds at now = 1,000,000 ms gives
		// score 1,030,000; zero or a small negative value makes the item due on the next pass.
		final double time = System.currentTimeMillis() + seconds * 1000;
		final byte[] member = member(entity);
		redisTemplate.execute(new RedisCallback<Boolean>() {
			@Override
			public Boolean doInRedis(RedisConnection connection) throws DataAccessException {
				// zAdd on an existing member only updates its score, which is why adding the same
				// item again reschedules it.
				return connection.zAdd(key(), time, member);
			}
		});
	}

	/**
	 * 取消一项（队列名与内容相同的项）
	 */
	public void cancel(RedisDelayQueueTiming<?> entity) {
		final byte[] member = member(entity);
		redisTemplate.execute(new RedisCallback<Long>() {
			@Override
			public Long doInRedis(RedisConnection connection) throws DataAccessException {
				// Removes by serialized bytes, so only an item whose queue name and content
				// serialize identically is cancelled.
				return connection.zRem(key(), member);
			}
		});
	}

	private byte[] key() {
		return key.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] member(RedisDelayQueueTiming<?> entity) {
		// Stored as a two-element Object array of queue name and content; the content must be
		// Serializable, and its serialized bytes are the member's identity.
		return RedisQueue.SERIALIZER.serialize(new Object[] { entity.getQueueName(), entity.getContent() });
	}

	/**
	 * 取出到期的项（每项只会被一个实例删除成功并投递），返回投递的个数
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private int deliverDue() {
		// Read once, so the whole pass uses one cut-off, and any re-added item gets this same
		// score.
		final double now = System.currentTimeMillis();
		Set<byte[]> due = redisTemplate.execute(new RedisCallback<Set<byte[]>>() {
			@Override
			public Set<byte[]> doInRedis(RedisConnection connection) throws DataAccessException {
				// Scores from 0 to now in ascending order, so the earliest-due members come first,
				// capped at BATCH.
				return connection.zRangeByScore(key(), 0, now, 0, BATCH);
			}
		});
		int count = 0;
		for (final byte[] member : due) {
			Long removed = redisTemplate.execute(new RedisCallback<Long>() {
				@Override
				public Long doInRedis(RedisConnection connection) throws DataAccessException {
					return connection.zRem(key(), member);
				}
			});
			// Zero means another instance or a cancel removed the member first, so it is skipped.
			if (removed == null || removed == 0) {
				continue;
			}
			// Deserialized only after this caller won the removal.
			Object[] item = (Object[]) RedisQueue.SERIALIZER.deserialize(member);
			try {
				// The bean name stored in the item picks the target queue; a missing bean or a
				// failed push ends up in the catch.
				RedisQueue queue = applicationContext.getBean((String) item[0], RedisQueue.class);
				queue.pushFromHead(item[1]);
				count++;
			} catch (Exception e) {
				logger.error("延时项投递到 " + item[0] + " 失败：" + item[1], e);
				redisTemplate.execute(new RedisCallback<Boolean>() {
					@Override
					public Boolean doInRedis(RedisConnection connection) throws DataAccessException {
						// Re-added with this pass's now as its score, so it is due again on the
						// next pass; it is retried until delivery succeeds or it is cancelled.
						return connection.zAdd(key(), now, member);
					}
				});
			}
		}
		return count;
	}

	private void poll() {
		while (running) {
			try {
				// The count covers deliveries, not reads, so a full batch that contained skipped
				// or failed items still sleeps.
				if (deliverDue() < BATCH) {
					Thread.sleep(pollInterval);
				}
			} catch (InterruptedException e) {
				// An interrupt from stop ends the thread.
				return;
			} catch (Exception e) {
				// Other errors, e.g. Redis being unreachable, are logged, and the loop waits one
				// interval before trying again.
				logger.error("延时队列 " + key + " 读取失败", e);
				try {
					Thread.sleep(pollInterval);
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
	}

	@Override
	public synchronized void start() {
		// Calling start again while running keeps the single existing poller.
		if (running) {
			return;
		}
		running = true;
		poller = new Thread(new Runnable() {
			@Override
			public void run() {
				poll();
			}
		}, "RedisDelayQueue-" + key);
		// Daemon, so the thread alone never keeps the JVM alive.
		poller.setDaemon(true);
		poller.start();
	}

	@Override
	public synchronized void stop() {
		// The flag is cleared before the interrupt, so the loop exits at its next check even if
		// the interrupt lands during a Redis call.
		running = false;
		if (poller != null) {
			poller.interrupt();
			try {
				// Waits at most one interval plus a second; the thread may still be finishing a
				// pass when this returns.
				poller.join(pollInterval + 1000);
			} catch (InterruptedException e) {
				// Restores the caller's interrupt status.
				Thread.currentThread().interrupt();
			}
			poller = null;
		}
	}

	@Override
	public void stop(Runnable callback) {
		stop();
		// SmartLifecycle requires the callback to run once stopping is done.
		callback.run();
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public boolean isAutoStartup() {
		// Starts automatically when the context refreshes.
		return true;
	}

	@Override
	public int getPhase() {
		// Same phase as RedisQueue, so the phase sets no start order between the two.
		return 0;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Needed to look up target RedisQueue beans by name at delivery time.
		this.applicationContext = applicationContext;
	}

	public void setRedisTemplate(RedisTemplate<?, ?> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setPollInterval(long pollInterval) {
		this.pollInterval = pollInterval;
	}
}
