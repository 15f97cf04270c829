/*
 * Spring calls both @Value setters while it creates this bean and copies props.pathUrl and
 * server.port into static fields. Code outside the container can then read them, but the fields
 * stay null until the bean exists.
 */
package com.solmevex.co.ext.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 配置项，Spring 启动时填入静态字段
 */
@Component
public class PropsUtils {
    public static String pathUrl;
    public static String port;

    @Value("${props.pathUrl}")
    public void setPathUrl(String pathUrl) {
        PropsUtils.pathUrl = pathUrl;
    }

    @Value("${server.port}")
    public void setPort(String port) {
        PropsUtils.port = port;
    }
}
