/*
 * Wraps a Spring RedisTemplate with string keys and values behind the RedisClient methods,
 * covering plain values, lists, sets, hashes, expiry, pattern lookup, Lua scripts and a simple
 * lock. Each method gets the operations view it needs from the one injected template and delegates
 * to it. Hash writes first turn every value into text with String.valueOf. The lock pair depends
 * on call order: lock stores an owner value with SET NX and an expiry, and unLock deletes the key
 * only while that same value is still stored.
 */
package com.lorsavan.redis.lettuce;

import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.BoundSetOperations;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.serializer.RedisSerializer;

public class RedisClientImpl implements RedisClient {
	/**
	 * Injected by Spring, and every method reads it, so it must be set before any call.
	 */
	@Autowired
	private RedisTemplate<String, String> redisTemplate;

	private ValueOperations<String, String> ops() {
		return redisTemplate.opsForValue();
	}

	private HashOperations<String, String, Object> hash() {
		return redisTemplate.opsForHash();
	}

	/**
	 * Returns the value operations view rather than a command result, so callers can chain further
	 * value commands; the set overloads follow the same pattern.
	 */
	public ValueOperations<String, String> append(String key, String value) {
		ops().append(key, value);
		return ops();
	}

	public ValueOperations<String, String> set(String key, String value) {
		ops().set(key, value);
		return ops();
	}

	public ValueOperations<String, String> set(String key, String value, Integer timeout, TimeUnit timeUnit) {
		ops().set(key, value, timeout, timeUnit);
		return ops();
	}

	public ValueOperations<String, String> set(String key, String value, Duration timeout) {
		ops().set(key, value, timeout);
		return ops();
	}

	public String get(String key) {
		return ops().get(key);
	}

	/**
	 * Goes through the raw connection, so key and value are turned into bytes with the string
	 * serializer here; time is the expiry in seconds, as SETEX takes it.
	 */
	public Boolean setex(String key, String value, Long time) {
		RedisSerializer<String> s = RedisSerializer.string();
		return redisTemplate.execute((RedisCallback<Boolean>) c -> c.stringCommands().setEx(s.serialize(key), time, s.serialize(value)));
	}

	public Boolean expire(String key, Long time) {
		// The time argument is always read as seconds.
		return redisTemplate.expire(key, time, TimeUnit.SECONDS);
	}

	public void delete(String key) {
		redisTemplate.delete(key);
	}

	public void delete(Collection keys) {
		redisTemplate.delete(keys);
	}

	public ListOperations<String, String> lpush(String key, List<String> list) {
		redisTemplate.opsForList().leftPushAll(key, list);
		return redisTemplate.opsForList();
	}

	public String rpop(String key) {
		return redisTemplate.opsForList().rightPop(key);
	}

	public List<String> getCacheList(String key) {
		// The range 0 to -1 covers the whole list, from head to tail.
		return redisTemplate.opsForList().range(key, 0, -1);
	}

	public BoundSetOperations<String, String> setCacheSet(String key, Set<String> dataSet) {
		BoundSetOperations<String, String> ops = redisTemplate.boundSetOps(key);
		ops.add(dataSet.toArray(new String[0]));
		return ops;
	}

	public Set<String> getCacheSet(String key) {
		return redisTemplate.opsForSet().members(key);
	}

	public void hashPutAll(String key, Map<String, Object> map) {
		Map<String, String> values = new HashMap<>();
		// Numbers are stored as their decimal text, so HINCRBY can add to them later; a null value
		// is stored as the text null.
		map.forEach((k, v) -> values.put(k, String.valueOf(v)));
		hash().putAll(key, values);
	}

	public void hashPut(String key, String hashKey, Object value) {
		hash().put(key, hashKey, String.valueOf(value));
	}

	public void hashPutIfAbsent(String key, String hashKey, Object value) {
		hash().putIfAbsent(key, hashKey, String.valueOf(value));
	}

	public Map<String, Object> hashGetAll(String key) {
		return hash().entries(key);
	}

	public Object hashGet(String key, String hashKey) {
		return hash().get(key, hashKey);
	}

	public Set<String> hashKeys(String key) {
		return hash().keys(key);
	}

	public List<Object> hashValues(String key) {
		return hash().values(key);
	}

	public Long hashIncrement(String key, String hashKey, long delta) {
		return hash().increment(key, hashKey, delta);
	}

	public Double hashIncrement(String key, String hashKey, double delta) {
		return hash().increment(key, hashKey, delta);
	}

	public Boolean hasHashKey(String key, String hashKey) {
		return hash().hasKey(key, hashKey);
	}

	public Boolean hasKey(String key) {
		return redisTemplate.hasKey(key);
	}

	public void hashDelete(String key, String... hashKeys) {
		hash().delete(key, hashKeys);
	}

	public Collection<String> keys(String pattern) {
		return redisTemplate.keys(pattern);
	}

	public Long increment(String key) {
		return ops().increment(key);
	}

	public Long increment(String key, long delta) {
		return ops().increment(key, delta);
	}

	public RedisTemplate getRedisTemplate() {
		return redisTemplate;
	}

	/**
	 * The key becomes the script's only KEYS entry, and the value, as text, becomes ARGV[1].
	 */
	public Object execute(DefaultRedisScript luaScript, String key, Object value) {
		return redisTemplate.execute(luaScript, List.of(key), String.valueOf(value));
	}

	public boolean lock(String key, String value, long timeout) {
		// SET NX with an expiry gives true only when the key was absent; a null reply counts as a
		// failed lock.
		return Boolean.TRUE.equals(ops().setIfAbsent(key, value, timeout, TimeUnit.SECONDS));
	}

	public boolean unLock(String key, String value) {
		// The script deletes the key and returns 1 only when the stored value equals ARGV[1]; a
		// missing key or another owner's value returns 0, so one caller cannot release another's
		// lock. Running get and del in one script keeps the check and the delete atomic.
		return Long.valueOf(1).equals(execute(new DefaultRedisScript<>(
				"if redis.call('get',KEYS[1])==ARGV[1] then return redis.call('del',KEYS[1]) end return 0", Long.class), key, value));
	}

	public Long ttl(String key) {
		// getExpire reports the remaining seconds, with -1 for a key that has no expiry and -2 for
		// a missing key.
		return redisTemplate.getExpire(key);
	}
}
