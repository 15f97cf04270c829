/*
 * Bean for one entry of the api list in a registration call. The registration test expects its
 * JSON keys in the order describe, functionName, requestType, requestUrl, so renaming a getter
 * changes what the C++ program receives.
 */
package com.solmevex.co.ext.config;

/**
 * 注册到C++程序的一个接口，写入 RegisterWebMacro 的 "api"
 */
public class FunctionDto {
    private String describe;
    /**
     * Holds the annotation's instructions value, not the Java method name: the test expects
     * exampleEcho for the method echo.
     */
    private String functionName;
    private String requestType;
    private String requestUrl;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
