/*
 * Declares the string-keyed Redis operations the program uses, grouped by data type: plain values,
 * lists, sets, hashes, key management, counters, Lua script calls and a lock/unlock pair. Several
 * write methods return the Spring Data operations view instead of a result, so callers can issue
 * further commands of that type. getRedisTemplate exposes the underlying template for anything not
 * covered here.
 */
package com.lorsavan.redis.lettuce;

import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.BoundSetOperations;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.data.redis.core.script.DefaultRedisScript;

public interface RedisClient {

	  ValueOperations<String, String> append(String key, String value);


    ValueOperations<String, String> set(String key, String value);

    /**
     * The timeout can be given either as an amount plus a TimeUnit or, in the next overload, as a
     * Duration.
     */
    ValueOperations<String, String> set(String key, String value, Integer timeout, TimeUnit timeUnit);

    ValueOperations<String, String> set(String key, String value, Duration timeout);

    String get(String key);

    Boolean setex(String key, String value, Long time);

    Boolean expire(String key, Long time);

    void delete(String key);

    void delete(Collection keys);

    ListOperations<String, String> lpush(String key, List<String> list);

    String rpop(String key);

    //list
    public List<String> getCacheList(final String key);

    //=================================set
    public BoundSetOperations<String, String> setCacheSet(final String key, Set<String> dataSet);

    public Set<String> getCacheSet(final String key);


    //===============================Hash

    public void hashPutAll(final String key, Map<String, Object> map);

    public void hashPut(final String key, final String hashKey, Object value);

    public void hashPutIfAbsent(final String key, final String hashKey, Object value);

    public Map<String, Object> hashGetAll(final String key);

    public Object hashGet(final String key, final String hashKey);

    public Set<String> hashKeys(final String key);

    public List<Object> hashValues(final String key);

    /**
     * The overload is chosen by the delta's static type: a long argument such as 5 selects this
     * Long version, while 0.5 selects the Double one.
     */
    public Long hashIncrement(final String key, final String hashKey, long delta);

    public Double hashIncrement(final String key, final String hashKey, double delta);

    public Boolean hasHashKey(final String key, final String hashKey);

    public Boolean hasKey(final String key);

    public void hashDelete(final String key, final String... hashKeys);

    public Collection<String> keys(final String pattern);

    public Long increment(final String key);

    public Long increment(final String key, long delta);

    public RedisTemplate getRedisTemplate();


    /**
     * The script receives exactly one key and one argument.
     */
    Object execute(DefaultRedisScript luaScript, String key, Object value);

    boolean lock(String key, String value, long timeout);

    /**
     * Takes the same key and value pair that was passed to lock.
     */
    boolean unLock(String key, String value);

    Long ttl(String key);

}
