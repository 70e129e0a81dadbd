/*
 * Runs the client against a live Redis built from the Lettuce config and Spring Boot's Redis
 * auto-configuration, checking values, lists, sets, hashes and the lock.
 */
package com.lorsavan.redis.lettuce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import com.lorsavan.redis.lettuce.config.LettuceConfig;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = {LettuceConfig.class, RedisAutoConfiguration.class})
class RedisClientTest {
	@Autowired RedisClient redis;

	@Test
	void values() {
		redis.set("v", "a");
		redis.append("v", "b");
		assertEquals("ab", redis.get("v"));
		redis.expire("v", 60L);
		// Passes only if this read lands within the same second as the expire call.
		assertEquals(60L, redis.ttl("v"));
	}

	@Test
	void collections() {
		redis.delete("l");
		// leftPushAll pushes a and then b onto the head, giving [b, a], so rpop takes a and leaves
		// [b].
		redis.lpush("l", List.of("a", "b"));
		assertEquals("a", redis.rpop("l"));
		assertEquals(List.of("b"), redis.getCacheList("l"));
		redis.setCacheSet("s", Set.of("x", "y"));
		assertEquals(Set.of("x", "y"), redis.getCacheSet("s"));
	}

	@Test
	void hashes() {
		redis.hashPut("h", "f", 1);
		// The field holds the text 1, so incrementing it by 2 gives 3.
		assertEquals(3L, redis.hashIncrement("h", "f", 2L));
	}

	@Test
	void lock() {
		assertTrue(redis.lock("k", "me", 9));
		// The second lock fails because k exists, and unLock with you returns 0 because k holds
		// me, so the whole expression is false.
		assertEquals(false, redis.lock("k", "you", 9) || redis.unLock("k", "you"));
		assertTrue(redis.unLock("k", "me"));
	}
}
