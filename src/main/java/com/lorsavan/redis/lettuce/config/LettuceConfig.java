/*
 * Registers one RedisClient bean, backed by RedisClientImpl, so Spring can inject it wherever the
 * interface is requested.
 */
package com.lorsavan.redis.lettuce.config;

import com.lorsavan.redis.lettuce.RedisClient;
import com.lorsavan.redis.lettuce.RedisClientImpl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class LettuceConfig {

    @Bean
    public RedisClient redisClient() {

        return new RedisClientImpl();
    }
}
