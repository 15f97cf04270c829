/*
 * Runtime annotation for a controller method that carries one registered interface: its
 * description, instruction name, HTTP method and URL path. The registration test expects
 * instructions to be sent as functionName.
 */
package com.solmevex.co.ext.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记向C++程序注册的接口方法，MyCommandLineRunner 启动时读取
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Description {
    public String describe();
    public String instructions();
    public String requestType();
    public String requestUrl();
}
